/*
 * Click handler that removes the showcase overlay from the given activity and stores that the
 * place showcase should no longer appear.
 */
package app.showcase;

import android.app.Activity;
import android.view.View;

/**
 * Hides the showcase overlay permanently when clicked
 */

public final class ShowcaseOverlayClickListener implements View.OnClickListener
{
	public final Activity activity;

	public ShowcaseOverlayClickListener(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		ShowcaseOverlayHelper.hideOverlay(activity, true);
	}
}
