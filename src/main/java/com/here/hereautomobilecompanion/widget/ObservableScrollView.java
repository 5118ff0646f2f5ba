/*
 * A ScrollView that forwards its exact scroll position to an OptionCallback from onScrollChanged.
 * The framework calls onScrollChanged itself, so setting the callback is enough to start receiving
 * reports, and a null callback stops them.
 */
package com.here.hereautomobilecompanion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import ui.mapoptions.OptionCallback;
import ui.mapoptions.OptionItem;

public class ObservableScrollView extends ScrollView implements OptionItem {
    public OptionCallback scrollListener = null;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
    }

    public ObservableScrollView(Context context, AttributeSet attrSet, int defStyle) {
        super(context, attrSet, defStyle);
    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        // The super call runs first so the view's own scroll handling completes before the
        // callback sees the new x and y.
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollListener != null)
            scrollListener.onItemChanged(ObservableScrollView.this, x, y);
    }

    public void setScrollListener(OptionCallback callback)
    {
        this.scrollListener = callback;
    }
}
