package app.map.position;

import android.view.View;
import android.view.ViewGroup;

import com.here.hereautomobilecompanion.ui.common.OverlayBaseFragment;
import com.here.hereautomobilecompanion.widget.MapOptionView;

import java.lang.ref.WeakReference;

/**
 * Container view holder.
 */
public class MapOptionHolder {
	/**
	 * Set once in the constructor; setVisible() toggles this view's visibility.
	 */
	public final ViewGroup container;
	public final View view;

	/**
	 * Visibility callback interface.
	 */
	public interface VisibilityListener
	{
		/**
		 * Notification that visibility has changed.
		 */
		void onVisibilityChanged(boolean aIsVisible);
	}

	public VisibilityListener listener;

	/**
	 * Constructor.
	 * @param aContainer Primary view.
	 * @param aViewWithBottomMargin The view on which the bottom margin should be adjusted.
	 */
	public MapOptionHolder(final MapOptionView aContainer, final View aViewWithBottomMargin)
	{
		container = aContainer;
		view = aViewWithBottomMargin;
	}

	/**
	 * Queries the container view's visibility.
	 * @return true if view is visible, false otherwise.
	 */
	public boolean isVisible()
	{
		// INVISIBLE counts as hidden, as does GONE.
		return container.getVisibility() == View.VISIBLE;
	}

	/**
	 * Adjust visibility of the container view.
	 * @param aState Desired visibility.
	 */
	public void setVisible(final boolean aState)
	{
		// Returns when the state is unchanged, so nothing is posted and the listener hears only
		// real changes.
		if (aState == isVisible()) {
			return;
		}


		final int zoomButtonMargin;
		if (null != view && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			final ViewGroup.MarginLayoutParams marginLayout =
					(ViewGroup.MarginLayoutParams) view.getLayoutParams();
			zoomButtonMargin = marginLayout.bottomMargin;
		} else {
			zoomButtonMargin = 0;
		}

		final WeakReference<View> reference = new WeakReference<>(view);
		if (null != view) {
			this.view.post(new MapOptionRunnable(this, reference, 0));
		}

		if (aState) {
			container.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so a hidden container takes no layout space.
			container.setVisibility(View.GONE);
		}

		// The listener must be an OverlayBaseFragment.MapOptionVisibilityListener; any other
		// implementation fails this cast.
		if (null != listener) {
			((OverlayBaseFragment.MapOptionVisibilityListener) listener).onVisibilityChanged(aState);
		}
	}
}
