package app.showcase;

import android.view.View;

/**
 * Click listener that consumes clicks without doing anything.
 */
public final class EmptyClickListener implements View.OnClickListener
{
	/**
	 * Doing nothing is the point: setting this listener makes a view clickable, so it absorbs
	 * touches.
	 */
	@Override
	public void onClick(View view)
	{
		//intentionally empty - consume click
	}
}
