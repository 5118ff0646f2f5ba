package app.planner.panel;

import android.content.Intent;
import android.view.View;

import com.here.hereautomobilecompanion.ui.about.AboutActivity;
import com.here.hereautomobilecompanion.ui.common.NavigationDrawer;
import com.jaguar.routeplanner.R;

/**
 * Listener for starting {@link AboutActivity} from the navigation drawer.
 *
 */
public class AboutClickListener implements View.OnClickListener {

	public final NavigationDrawer drawer;

	public AboutClickListener(NavigationDrawer drawer) {
		this.drawer = drawer;
	}

	@Override
	public void onClick(View v) {
		// Close the drawer first and return immediately, if already selected
		if (!NavigationDrawer.closeAndIsSelected(drawer, R.id.about)) {
			// If handled, the activity finishes and returns the about id under "NAV_ACTION".
			// Otherwise AboutActivity opens with request code 7840.
			if (drawer.listener.onNavigationItemSelected(R.id.about)) {
				drawer.activity.finishWithResult("NAV_ACTION", R.id.about);
			} else {
				Intent intent = new Intent(drawer.activity, AboutActivity.class);
				drawer.activity.startActivityForResult(intent, 7840);
			}
		}
	}

}
