/*
 * Base for RecyclerView adapters that expose their backing list through getCollection and carry a
 * public touch listener slot and a drag-touch delay value that defaults to 500.
 */
package com.here.hereautomobilecompanion.ui.common.touchlist;

import androidx.recyclerview.widget.RecyclerView;

import ui.route.touch.TouchAdapterContract;

import java.util.List;

public abstract class TouchAdapter<T extends RecyclerView.ViewHolder, R> extends RecyclerView.Adapter<T> implements TouchAdapterContract {

    public long delayDragTouch = 500;

    public TouchAdapter.TouchListener recyclerTouchListener;

    public abstract List<R> getCollection();

    public interface TouchListener {

    }
}
