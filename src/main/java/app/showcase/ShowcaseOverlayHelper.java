/*
 * Removes the showcase overlay view from its activity and makes the toolbar visible again.
 */
package app.showcase;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.here.hereautomobilecompanion.ui.common.ActionbarActivity;
import com.jaguar.routeplanner.R;

/**
 * Helper methods for showcase overlay handling
 */

public class ShowcaseOverlayHelper
{

	public static void hideOverlay(Activity activity, boolean isPermanent)
	{
		// A missing overlay makes the call a no-op, so repeated hides do nothing more.
		View showcaseOverlay = activity.findViewById(R.id.showcase_overlay);
		if (showcaseOverlay != null)
		{
			// Only a permanent hide writes, asynchronously, the flag that disables the place
			// showcase; the activity must be an ActionbarActivity because of the toolbar cast.
			if (isPermanent)
			{
				ShowcasePreferences.getInstance().placeShowcaseEnabled
						.setValueAsync(false);
			}

			((ActionbarActivity) activity).toolbar.setVisibility(View.VISIBLE);

			ViewGroup parentLayout = (ViewGroup) showcaseOverlay.getParent();
			parentLayout.removeView(showcaseOverlay);
		}
	}

}
