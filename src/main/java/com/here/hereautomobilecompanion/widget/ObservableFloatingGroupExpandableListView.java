/*
 * An ExpandableListView that passes an approximate vertical scroll position, plus the horizontal
 * scroll, to an OptionCallback. setScrollListener stores the callback and installs the internal
 * scroll listener. After that, every onScroll calls dispatchScrollChanged, which derives the
 * offset from the first visible child and notifies the callback if it is non-null.
 */
package com.here.hereautomobilecompanion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import ui.mapoptions.OptionCallback;
import ui.mapoptions.OptionItem;

public class ObservableFloatingGroupExpandableListView extends ExpandableListView implements OptionItem{
    public OptionCallback scrollListener = null;
    /**
     * Scroll-state changes are ignored, so reports also arrive for onScroll calls caused by
     * layout, not only by user scrolling.
     */
    public OnScrollListener internalScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {}
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            dispatchScrollChanged();
        }
    };

    public ObservableFloatingGroupExpandableListView(Context context) {
        super(context);
    }

    public ObservableFloatingGroupExpandableListView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
    }

    public ObservableFloatingGroupExpandableListView(Context context, AttributeSet attrSet, int defStyle) {
        super(context, attrSet, defStyle);
    }

    /**
     * Treats all rows as having the first visible child's height. With first visible position 2,
     * child height 80 and child top -30, the result is 30 + 160 = 190. Rows of other heights make
     * the estimate drift, and with no children it is 0.
     */
    private int getScrollYAssumption() {
        View child = getChildAt(0);
        int scrollY = -(child == null ? 0 : child.getTop());
        int itemHeight = (child == null ? 0 : child.getHeight());
        scrollY += getFirstVisiblePosition() * itemHeight;
        return scrollY;
    }

    public void dispatchScrollChanged() {
        int scrollX = getScrollX();
        int scrollY = getScrollYAssumption();

        if (scrollListener != null) {
            scrollListener.onItemChanged(ObservableFloatingGroupExpandableListView.this, scrollX, scrollY);
        }
    }

    /**
     * Calling this overwrites any OnScrollListener set earlier on the list. Setting null leaves
     * the internal listener in place, and dispatch then skips the call.
     */
    public void setScrollListener(OptionCallback callback) {
        this.scrollListener = callback;
        setOnScrollListener(internalScrollListener);
    }
}
