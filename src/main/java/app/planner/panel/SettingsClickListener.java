package app.planner.panel;

import android.content.Intent;
import android.view.View;

import com.here.hereautomobilecompanion.ui.common.NavigationDrawer;
import com.here.hereautomobilecompanion.ui.settings.SettingsActivity;
import com.jaguar.routeplanner.R;

/**
 * Listener for starting {@link SettingsActivity} from the navigation drawer.
 *
 */
public class SettingsClickListener implements View.OnClickListener {

	public final NavigationDrawer drawer;

	public SettingsClickListener(NavigationDrawer drawer) {
		this.drawer = drawer;
	}

	@Override
	public void onClick(View v) {
		// Close the drawer first and return immediately, if already selected
		if (!NavigationDrawer.closeAndIsSelected(drawer, R.id.settings)) {
			// If handled, the activity finishes and returns the settings id under "NAV_ACTION".
			// Otherwise SettingsActivity opens with request code 7844.
			if (drawer.listener.onNavigationItemSelected(R.id.settings)) {
				drawer.activity.finishWithResult("NAV_ACTION", R.id.settings);
			} else {
				Intent intent = new Intent(drawer.activity, SettingsActivity.class);
				drawer.activity.startActivityForResult(intent, 7844);
			}
		}
	}

}
