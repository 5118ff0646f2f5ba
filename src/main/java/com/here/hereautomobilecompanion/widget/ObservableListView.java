/*
 * A ListView that reports an estimated scroll offset to an OptionCallback, but only while a scroll
 * is in progress. The internal listener tracks the latest scroll state and forwards onScroll to
 * dispatchScrollChanged only when that state is not idle. setScrollListener must be called to
 * install that listener. Before then, no reports are sent.
 */
package com.here.hereautomobilecompanion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import ui.mapoptions.OptionCallback;
import ui.mapoptions.OptionItem;

public class ObservableListView extends ListView implements OptionItem {

    public OptionCallback scrollListener = null;
    public OnScrollListener internalScrollListener = new OnScrollListener() {
        // Starts at 0, which equals SCROLL_STATE_IDLE, so onScroll calls made during layout before
        // any scroll begins are not reported.
        private int scrollState;
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            this.scrollState = scrollState;
        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Filters out onScroll calls made while idle, such as after adapter changes. This
            // avoids reports when the user is not scrolling.
            if(this.scrollState != SCROLL_STATE_IDLE) {
                dispatchScrollChanged();
            }
        }
    };

    public ObservableListView(Context context) {
        super(context);
    }

    public ObservableListView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
    }

    public ObservableListView(Context context, AttributeSet attrSet, int defStyle) {
        super(context, attrSet, defStyle);
    }

    /**
     * Assumes uniform row height, taken from the first visible child. For example, position 4,
     * height 60 and top -15 give 15 + 240 = 255. An empty list gives 0.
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
            scrollListener.onItemChanged(ObservableListView.this, scrollX, scrollY);
        }
    }

    /**
     * Replaces any OnScrollListener set elsewhere on this list.
     */
    public void setScrollListener(OptionCallback callback) {
        this.scrollListener = callback;
        setOnScrollListener(internalScrollListener);
    }

}
