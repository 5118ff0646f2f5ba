/*
 * Base activity that adds a sliding navigation drawer to the action bar activity. onCreate injects
 * dependencies when the application supports it, sets the navigable_activity layout and builds the
 * drawer. setupToolbar then swaps the back arrow for a drawer icon that toggles the menu, so it
 * must run after onCreate has built the sliding menu. The NavigationDrawer object is shared with
 * the click and state listeners it is given, and subclasses name their own drawer item through
 * getNavigationItemId so it shows as selected. finishWithResult returns OK with extras to the
 * caller.
 */
package com.here.hereautomobilecompanion.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.google.common.base.Preconditions;
import com.jaguar.routeplanner.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import app.planner.panel.AboutClickListener;
import app.planner.panel.DestinationsClickListener;
import app.planner.panel.DrawerOpenedListener;
import app.planner.panel.DrawerStateListener;
import app.planner.panel.RoutePlannerClickListener;
import app.planner.panel.SettingsClickListener;

import dagger.android.AndroidInjection;
import dagger.android.HasActivityInjector;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

/**
 * A super class that handles all navigation activity needs such as displaying and animating
 * navigation drawer and navigation icon handling.
 * All activities that needs to display navigation drawer, should extend from this class.
 */
public abstract class NavigableActivity extends ActionbarActivity
        implements NavigationDrawer.NavigationListener {

    /**
     * Set only by injection, which onCreate performs only when the application context implements
     * HasActivityInjector; otherwise setupNavigationDrawer fails on this field.
     */
    @Inject
    public NavigationDrawer navigationDrawer;

    /**
     * Points at the drawer's menu once setupNavigationDrawer has run; menuClickListener needs it
     * set before any click.
     */
    public SlidingMenu slidingMenu;

    public final View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            slidingMenu.toggle();
        }
    };

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        // Runs after super so the drawer icon and toggle listener replace the back arrow set
        // there.
        setupNavigationIcon(R.drawable.navdrawer_button_dark_drawable);
    }

    /**
     * Hook with no default behavior; subclasses add their own result extras here.
     */
    public void addResultExtras(final Bundle extras) {

    }

    public final void finishWithResult(final String extraName, final int extraResultCode) {
        final Intent resultIntent = new Intent();
        final Bundle extras = new Bundle();
        addResultExtras(extras);
        // Put after addResultExtras, so if a subclass also writes extraName, this code replaces
        // its value.
        extras.putInt(extraName, extraResultCode);
        resultIntent.putExtras(extras);

        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    public void setupNavigationDrawer() {
        final NavigationDrawer drawer = navigationDrawer;
        Preconditions.checkNotNull(this, "Activity must be specified");
        Preconditions.checkNotNull(this, "Listener must be specified");
        drawer.activity = this;
        drawer.listener = this;

        drawer.slidingMenu = new HereSlidingMenu(this);
        Configuration config = getResources().getConfiguration();
        // Mode 1 opens the menu from the right side in right-to-left layouts, mode 0 from the left
        drawer.slidingMenu.setMode(config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? 1 : 0);

        drawer.slidingMenu.setTouchModeBehind(0);
        drawer.slidingMenu.setBehindOffsetRes(R.dimen.nav_drawer_offset);
        drawer.slidingMenu.attachToActivity(this, 0, true);
        final View menuView = getLayoutInflater()
                .inflate(R.layout.nav_drawer, drawer.slidingMenu, false);
        drawer.slidingMenu.setMenu(menuView);

        // One flag shared by the canvas transformer and the closed listener so both see the same
        // animation state.
        final AtomicBoolean animating = new AtomicBoolean();
        drawer.slidingMenu.setBehindCanvasTransformer(
                new DrawerStateListener(drawer, animating));
        drawer.slidingMenu.setOnClosedListener(
                new DrawerOpenedListener(drawer, animating));

        // Each item listener holds the shared drawer, so drawer state set above is visible to all
        // four.
        menuView.findViewById(R.id.route_planner)
                .setOnClickListener(new RoutePlannerClickListener(drawer));
        menuView.findViewById(R.id.destinations)
                .setOnClickListener(new DestinationsClickListener(drawer));
        menuView.findViewById(R.id.settings)
                .setOnClickListener(new SettingsClickListener(drawer));
        menuView.findViewById(R.id.about)
                .setOnClickListener(new AboutClickListener(drawer));
        drawer.initialized = true;

        slidingMenu = drawer.slidingMenu;
        final int navigationItemId = getNavigationItemId();
        if (!drawer.initialized) {
            throw new IllegalStateException("You must call init() first!");
        }

        // Remove previous selection
        if (drawer.selectedView != null) {
            // The earlier selection is cleared first so only one item stays highlighted.
            drawer.selectedView.setSelected(false);
        }
        // Select the new option
        final View selectedView = drawer.slidingMenu.findViewById(navigationItemId);
        // If no view in the menu has this id, nothing is selected and selectedView keeps its old,
        // now unselected, view.
        if (selectedView != null) {
            selectedView.setSelected(true);
            drawer.selectedView = selectedView;
        }
    }

    public final void setupNavigationIcon(final int navigationIconRes) {
        final View.OnClickListener clickListener = menuClickListener;
        toolbar.setNavigationIcon(navigationIconRes);
        toolbar.setNavigationOnClickListener(clickListener);
        // Reads the drawer's sliding menu, so this needs setupNavigationDrawer to have run.
        navigationDrawer.slidingMenu.setSlidingEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getApplicationContext() instanceof HasActivityInjector) {
            // Injection comes before super.onCreate so the injected fields are ready before any
            // other setup uses them.
            AndroidInjection.inject(this);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigable_activity);
        // Must come after setContentView and injection, since it needs the layout inflater and the
        // injected drawer.
        setupNavigationDrawer();
    }

    public abstract int getNavigationItemId();

    @Override
    public boolean onNavigationItemSelected(final int itemId) {
        // Accepts every item by default; subclasses may override.
        return true;
    }
}
