/*
 * An ExpandableListView that reports an estimated scroll offset to an OptionCallback each time the
 * list scrolls. Nothing is reported until setScrollListener runs, because that call is what
 * installs the internal listener. Each onScroll leads to dispatchScrollChanged, which computes the
 * offset and calls the callback if one is present.
 */
package com.here.hereautomobilecompanion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import ui.mapoptions.OptionCallback;
import ui.mapoptions.OptionItem;

public class ObservableExpandableListView extends ExpandableListView implements OptionItem{
    public OptionCallback scrollListener = null;
    /**
     * Forwards every onScroll call, including ones the list makes after layout changes while no
     * scroll is in progress.
     */
    public OnScrollListener internalScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {}
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            dispatchScrollChanged();
        }
    };

    public ObservableExpandableListView(Context context) {
        super(context);
    }

    public ObservableExpandableListView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
    }

    public ObservableExpandableListView(Context context, AttributeSet attrSet, int defStyle) {
        super(context, attrSet, defStyle);
    }

    /**
     * Estimates the offset by assuming every row is as tall as the first visible child. For
     * example, position 3, height 50 and top -20 give 20 + 150 = 170. An empty list gives 0.
     */
    private int getScrollYAssumption() {
        View c = getChildAt(0);
        int scrollY = -(c == null ? 0 : c.getTop());
        int itemHeight = (c == null ? 0 : c.getHeight());
        scrollY += getFirstVisiblePosition() * itemHeight;
        return scrollY;
    }

    public void dispatchScrollChanged() {
        int scrollX = getScrollX();
        int scrollY = getScrollYAssumption();

        if (scrollListener != null) {
            scrollListener.onItemChanged(ObservableExpandableListView.this, scrollX, scrollY);
        }
    }

    /**
     * Replaces any OnScrollListener already set on the list. A null callback keeps the listener
     * installed, but dispatch then does nothing.
     */
    public void setScrollListener(OptionCallback callback) {
        this.scrollListener = callback;
        setOnScrollListener(internalScrollListener);
    }
}
