/*
 * Turns a navigation drawer item id into the matching screen launch. Search, destinations,
 * settings and about are started for a result, each with its own request code, so the outcome
 * comes back to the calling activity's onActivityResult. The route planner is opened through
 * TripPlannerActivity with a display action. Sign out launches nothing and returns false for the
 * caller to handle, and an id matching no case does nothing and returns true.
 */
package com.here.hereautomobilecompanion.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.here.hereautomobilecompanion.controller.PeriodicSyncController;
import com.here.hereautomobilecompanion.controller.SearchController;
import com.here.hereautomobilecompanion.ui.about.AboutActivity;
import com.here.hereautomobilecompanion.ui.destinations.DestinationsActivity;
import com.here.hereautomobilecompanion.ui.route.planner.TripPlannerActivity;
import com.here.hereautomobilecompanion.ui.search.SearchActivity;
import com.here.hereautomobilecompanion.ui.settings.SettingsActivity;
import com.jaguar.routeplanner.R;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 *  NavigationFlowController controls the navigation logic
 */
@Singleton
public class NavigationFlowController {

    @Inject
    public SearchController searchProvider;

    @Inject
    public PeriodicSyncController periodicSyncController;

    @Inject
    public NavigationFlowController() {
        // empty constructor, required for dependency injection
    }

    /**
     * Does the right navigation when a drawer item is selected.
     * @return false for the sign out item, true otherwise
     */
    public final boolean handleNavigationAction(final Activity activity, final int itemId) {
        switch (itemId) {
            case R.id.search:
                final Bundle arguments = new Bundle();
                // An empty query opens search with no text, and WITH_EXPLORE set to true asks for
                // the explore view.
                arguments.putString("QUERY_STRING", "");
                // The request code is put into the extras as well and matches the one passed to
                // startActivityForResult.
                arguments.putInt("SEARCH_REQUEST", 7743);
                // arguments to search for Explore
                arguments.putBoolean("WITH_EXPLORE", true);
                final Intent searchIntent =
                        new Intent(activity, SearchActivity.class);
                searchIntent.putExtras(arguments);
                activity.startActivityForResult(searchIntent, 7743);
                break;
            case R.id.destinations:
                final Intent destinationsIntent = new Intent(activity, DestinationsActivity.class);
                activity.startActivityForResult(destinationsIntent, 7841);
                break;
            case R.id.route_planner:
                // Started through the activity's helper rather than for a result, so no request
                // code applies.
                TripPlannerActivity.startWithAction(activity, "ACTION_DISPLAY_TRIP_PLANNER");
                break;
            case R.id.settings:
                final Intent settingsIntent = new Intent(activity, SettingsActivity.class);
                activity.startActivityForResult(settingsIntent, 7844);
                break;
            case R.id.about:
                final Intent aboutIntent = new Intent(activity, AboutActivity.class);
                activity.startActivityForResult(aboutIntent, 7840);
                break;
            case R.id.sign_out:
                return false;
        }
        return true;
    }
}
