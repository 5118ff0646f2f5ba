package com.here.hereautomobilecompanion.ui.common;

import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import javax.inject.Inject;

/**
 * Holds the sliding menu that lets the user choose the top-level activity.
 */
public class NavigationDrawer {
    public NavigationListener listener;
    public DrawerCallbacks callbacks;
    public SlidingMenu slidingMenu;
    /**
     * Menu item currently marked selected; it is deselected when another item is chosen.
     */
    public View selectedView;

    @Inject
    public NavigationDrawer() {
        // required for injection
    }

    /** Whether this component has been initialized or not. */
    public boolean initialized;

    /** The activity hosting the navigation drawer. */
    public NavigableActivity activity;

    /** Closes the menu and tells whether the given item belongs to the hosting activity. */
    public static boolean closeAndIsSelected(final NavigationDrawer self, final int viewId) {
        // The listener must be a NavigableActivity, or the cast throws ClassCastException. The
        // result is true when viewId is the hosting activity's own item.
        self.slidingMenu.toggle();
        final NavigableActivity navigableActivity = (NavigableActivity) self.listener;
        return navigableActivity.getNavigationItemId() == viewId;
    }

    /**
     * Interface that needs to be implemented by the (menu) Activity that is hosting the navigation
     * drawer.
     */
    public interface NavigationListener {

        /**
         * Gets called when an item in the navigation drawer has been selected
         * by the user.
         * @param itemId Id of the item used to navigate to another Activity
         */
        boolean onNavigationItemSelected(int itemId);
    }

    public interface DrawerCallbacks {
    }
}
