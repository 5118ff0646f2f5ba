package app.planner.panel;

import android.content.Intent;
import android.view.View;

import com.here.hereautomobilecompanion.ui.common.NavigationDrawer;
import com.here.hereautomobilecompanion.ui.destinations.DestinationsActivity;
import com.jaguar.routeplanner.R;

/**
 * Listener for opening {@link DestinationsActivity} from the navigation drawer.
 *
 */
public class DestinationsClickListener implements View.OnClickListener {

	public final NavigationDrawer drawer;

	public DestinationsClickListener(NavigationDrawer drawer) {
		this.drawer = drawer;
	}

	@Override
	public void onClick(View v) {
		// Close the drawer first and return immediately, if already selected
		if (!NavigationDrawer.closeAndIsSelected(drawer, R.id.destinations)) {
			// If the listener handles the item, the activity finishes and reports the item id
			// under "NAV_ACTION". Otherwise DestinationsActivity starts with request code 7841.
			if (drawer.listener.onNavigationItemSelected(R.id.destinations)) {
				drawer.activity.finishWithResult("NAV_ACTION", R.id.destinations);
			} else {
				Intent intent = new Intent(drawer.activity, DestinationsActivity.class);
				drawer.activity.startActivityForResult(intent, 7841);
			}
		}
	}

}
