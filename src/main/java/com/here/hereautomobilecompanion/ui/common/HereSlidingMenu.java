/*
 * A SlidingMenu whose constructors all lead to the three-argument one, which sets
 * SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION so the menu is laid out as though the navigation bar were
 * hidden.
 */
package com.here.hereautomobilecompanion.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class HereSlidingMenu extends SlidingMenu {

    public HereSlidingMenu(Context context) {
        this(context, null);
    }

    public HereSlidingMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HereSlidingMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }
}
