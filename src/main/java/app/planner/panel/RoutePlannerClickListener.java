/*
 * Handles taps on the drawer's route planner item. Once the drawer closes, if the item was not
 * already selected and the navigation listener accepts it, the current activity finishes with
 * RESULT_OK and its result extras.
 */
package app.planner.panel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.here.hereautomobilecompanion.ui.common.NavigableActivity;
import com.here.hereautomobilecompanion.ui.common.NavigationDrawer;
import com.jaguar.routeplanner.R;

/**
 * Listener for the route planner item of the navigation drawer.
 *
 */
public class RoutePlannerClickListener implements View.OnClickListener {

	public final NavigationDrawer drawer;

	public RoutePlannerClickListener(NavigationDrawer drawer) {
		this.drawer = drawer;
	}

	@Override
	public void onClick(View v) {
		// Close the drawer first and return immediately, if already selected
		if (!NavigationDrawer.closeAndIsSelected(drawer, R.id.route_planner)) {
			// Unlike the About, Settings and Destinations items, nothing is launched when the
			// listener returns false, so the tap only closes the drawer.
			if (drawer.listener.onNavigationItemSelected(R.id.route_planner)) {
				NavigableActivity activity = drawer.activity;
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// addResultExtras fills the bundle, whose entries are then copied into the result
				// intent.
				activity.addResultExtras(bundle);
				intent.putExtras(bundle);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		}
	}

}
