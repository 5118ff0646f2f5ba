package app.planner.panel;

import android.content.res.Resources;
import android.util.Log;
import android.view.ViewTreeObserver;

import com.jaguar.routeplanner.R;

import app.guidance.route.GuidanceFragment;
import app.guidance.route.GuidanceFragment.GuidancePanelListener;

/**
 * A {@code ViewTreeObserver.OnGlobalLayoutListener} to measure the height of the sliding panel header
 * size after the header view has been laid out.
 <p>
 * The header view MUST have a View Tag set with the id R.string.sliding_menu_header_tag.
 */
public class SlidingPanelLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private final SlidingPanelHandler handler;
	private final boolean animate;
	private final SlidingPanelHandler.PanelListener listener;
	private final ViewTreeObserver observer;

	public SlidingPanelLayoutListener(SlidingPanelHandler handler,
			boolean animate,
			SlidingPanelHandler.PanelListener listener,
			ViewTreeObserver observer) {
		this.handler = handler;
		this.animate = animate;
		this.listener = listener;
		this.observer = observer;
	}

	@Override
	public void onGlobalLayout() {
		// The listener is removed after any completed measurement, even a zero one.
		// LayoutNotReadyException skips removal so the next layout pass retries.
		try {
			Resources resources = handler.slidingPanel.getContext().getResources();
			int height = handler.measureTaggedHeight(handler.slidingPanel, resources, R.string.sliding_menu_header_tag);
			// Zero means no tagged header was found, and the panel height is left unchanged.
			if (height != 0) {

				handler.slidingPanel.setPanelHeight(height);
				handler.updatePanel(animate, false);

				if (listener != null) {
					// A non-null listener must be a GuidancePanelListener, or this cast throws.
					GuidanceFragment f = ((GuidancePanelListener) listener).guidanceFragment;
					f.updateRouteState();
				}

			} else {
				// view probably is just not ready yet. It may also be that the
				// header is in a ViewPager and is not being currently shown.
				Log.w("SliderHandler", "Slider header not found, could not get a height." +
						" Please define a view with a tag R.string.sliding_menu_header_tag");
			}
			// The captured observer may have died and been replaced. In that case the panel's
			// current observer is used.
			if (observer.isAlive()) {
				observer.removeOnGlobalLayoutListener(this);
			} else {
				handler.slidingPanel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		} catch (SlidingPanelHandler.LayoutNotReadyException e) {
			//Layout not finished yet; the listener stays registered for the next layout pass.
		}
	}

}
