/*
 * Base RecyclerView holder that carries the search EventListener, which subclasses read when their
 * row is clicked.
 */
package com.here.hereautomobilecompanion.ui.search.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.here.hereautomobilecompanion.ui.search.SearchFragment;

public class BaseSearchViewHolder extends RecyclerView.ViewHolder {

    public SearchFragment.EventListener eventListener;

    public BaseSearchViewHolder(View itemView) {
        super(itemView);
    }
}
