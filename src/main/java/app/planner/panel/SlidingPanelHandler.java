package app.planner.panel;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.TranslateAnimation;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.here.hereautomobilecompanion.ui.common.OverlayBaseFragment;
import com.here.hereautomobilecompanion.ui.map.MapComponentFragment;
import com.here.hereautomobilecompanion.ui.map.MapContext;
import com.here.hereautomobilecompanion.ui.place.OverlayPlacesBaseFragment;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.panel.animation.PanelAnimationListener;

/**
 * Code for handling the sliding panel in the {@code Overlay Fragments}.
 */
public class SlidingPanelHandler implements SlidingUpPanelLayout.PanelSlideListener {

	/**
	 * attach() does not set mapFragment. It must be assigned before updatePanel or the panel
	 * callbacks run.
	 */
	public MapComponentFragment mapFragment;
	public MapContext mapContext;
	public OverlayBaseFragment overlayFragment;
	public SlidingUpPanelLayout slidingPanel;

	public SlidingPanelHandler() {
	}

	/**
	 * Must be called before use. isPanelOpen, setPanelHeights and setPanelVisibility tolerate a
	 * null panel; updatePanel and waitForLayout do not.
	 */
	public void attach(OverlayBaseFragment overlayFragment, SlidingUpPanelLayout slidingPanel) {
		this.overlayFragment = overlayFragment;
		this.slidingPanel = slidingPanel;
	}

	public boolean isPanelOpen() {
		return slidingPanel != null && (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED || slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED);
	}

	/**
	 * Computes the height of the tagged header views found recursively in the view tree, taking margins
	 * into account.
	 * <p>
	 * The measured view MUST have a View Tag set with the id R.string.sliding_menu_header_tag.
	 */
	public final int measureTaggedHeight(View view, Resources resources, int tagResId) throws LayoutNotReadyException {
		// Uses the tag for finding out the panel header view; inside a pager only the current page is searched.
		String sliderHeaderTag = resources.getString(tagResId);
		// A tagged view is not searched inside, and heights of separate tagged views add up.
		// Example: 120 px measured plus 8 px top and 4 px bottom margins gives 132. The result is
		// 0 if nothing is tagged.
		int height = 0;
		if (sliderHeaderTag.equals(view.getTag())) {

			//height of the view itself
			int measuredHeight = view.getMeasuredHeight();
			// The exception passes up through every recursion level, so one pending layout
			// discards the whole sum.
			if (view.isLayoutRequested()) {
				// A layout is pending, so the measured height is not final yet.
				throw new LayoutNotReadyException();
			}

			//height of the view margins (if any)
			int margins = 0;
			if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
				// NOP
			} else {
				ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
				margins += marginLayoutParams.bottomMargin;
				margins += marginLayoutParams.topMargin;
			}

			height += measuredHeight + margins;
		} else if (view instanceof ViewGroup) {
			//recursively go through the view tree looking for the tag if the view has children
			ViewGroup group = (ViewGroup) view;

			// The adapter must be an OverlayPagerAdapter, or the cast below throws
			// ClassCastException.
			if (group instanceof ViewPager) {
				ViewPager pager = (ViewPager) group;
				PagerAdapter pagerAdapter = pager.getAdapter();

				if (pagerAdapter != null) {
					OverlayPagerAdapter overlayPagerAdapter = (OverlayPagerAdapter) pagerAdapter;
					Fragment currentPageFragment = overlayPagerAdapter.getFragmentAt(pager.getCurrentItem());
					// A page that is removing, detached or has no view adds 0.
					if (currentPageFragment != null && currentPageFragment.getView() != null
							&& !currentPageFragment.isRemoving() && !currentPageFragment.isDetached()) {
						//height of the header view and all children views heights, recursively added
						//according to the algorithm
						height += measureTaggedHeight(currentPageFragment.getView(), resources, tagResId);
					}
				}
			} else {
				for (int i = 0; i < group.getChildCount(); i++) {
					//height of the header view and all children views heights, recursively added
					//according to the algorithm
					height += measureTaggedHeight(group.getChildAt(i), resources, tagResId);
				}
			}
		}
		return height;
	}

	/**
	 * Register to be notified when the layout has been laid out.
	 * <p>
	 * The tag of the header on each fragment must be R.string.sliding_menu_header_tag
	 */
	public final void waitForLayout(PanelListener listener, boolean animate) {
		// The observer is captured now so the listener can remove itself from the same one after
		// measuring.
		final ViewTreeObserver observer = slidingPanel.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new SlidingPanelLayoutListener(this, animate, null, observer));
	}

	public final void updatePanel(boolean animate, boolean shouldCheckFade) {
		if (!mapFragment.isMapOptionsShown()) {
			// Panel movement is skipped while map options are shown or a places overlay has locked
			// the panel. The map center is still updated at the end.
			if (!(overlayFragment instanceof OverlayPlacesBaseFragment) || !((OverlayPlacesBaseFragment) overlayFragment).editMode) {
				SlidingUpPanelLayout panel = slidingPanel;
				// Collapse the panel if it is not collapsed yet; the state change reaches onPanelCollapsed.
				if (panel.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
					panel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
					panel.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
				}
				if (!animate) {
					// Without animation, a layout request applies the new height directly.
					panel.requestLayout();
				} else {
					// The library's slideable view is its second child.
					View slideableView = panel.getChildCount() > 1 ? panel.getChildAt(1) : null;
					if (slideableView != null) {
						// Slide the panel in from below
						TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, panel.getPanelHeight(), 0.0F);
						animation.setDuration(200L);
						animation.setAnimationListener(new PanelAnimationListener(panel));
						slideableView.startAnimation(animation);
					}
				}
			}
		}
		mapFragment.updateMapCenter(slidingPanel.getPanelHeight(), shouldCheckFade);
	}

	public void setPanelHeights(int peekRes, int expandedRes) {
		if (slidingPanel == null) {
			return;
		}
		Resources res = overlayFragment.getResources();
		// An expandedRes of 0 means only the peek height is set.
		if (expandedRes == 0) {
			slidingPanel.setPanelHeight(res.getDimensionPixelSize(peekRes));
		} else {
			// The library sizes the expanded panel by its content, so only the peek height is set.
			slidingPanel.setPanelHeight(res.getDimensionPixelSize(peekRes));
		}
		// New heights are always animated, with the fade check on.
		updatePanel(true, true);
	}

	/**
	 * Measures panel header (see {@link SlidingPanelHandler#measureTaggedHeight(View, Resources, int)}) after layout
	 * changes (see {@link SlidingPanelLayoutListener}) and updates the panel heights, which will cause the
	 * SlidingPanel header to be set to the correct height.
	 */
	public void measurePanelHeader() {
		// Always animated, and no listener is passed.
		waitForLayout(null, true);
	}

	/**
	 * Locks the panel in its current state, or unlocks it. The view is not used.
	 */
	public void setLocked(View view, boolean locked) {
		if (slidingPanel != null) {
			slidingPanel.setTouchEnabled(!locked);
		}
	}

	/**
	 * Sets the visibility of the {@link SlidingUpPanelLayout} view, if there is one.
	 *
	 * @param visibility
	 *            {@link View#VISIBLE}, {@link View#INVISIBLE} or {@link View#GONE}
	 */
	public void setPanelVisibility(int visibility) {
		if (null != slidingPanel) {
			slidingPanel.setVisibility(visibility);
		}
	}

	@Override
	public void onPanelSlide(View panel, float slideOffset) {
	}

	/** Turns the library's state changes into the open, expanded and collapsed callbacks. */
	@Override
	public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
			SlidingUpPanelLayout.PanelState newState) {
		if (newState == SlidingUpPanelLayout.PanelState.EXPANDED || newState == SlidingUpPanelLayout.PanelState.ANCHORED) {
			if (previousState != SlidingUpPanelLayout.PanelState.EXPANDED
					&& previousState != SlidingUpPanelLayout.PanelState.ANCHORED) {
				onPanelOpened(panel);
			}
			onPanelExpanded(panel, false);
		} else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
			onPanelCollapsed(panel, false);
		}
	}

	public void onPanelExpanded(View panel, boolean isCollapsed) {
		mapFragment.setAutoCenter(false);
	}

	public void onPanelCollapsed(View a, boolean isCollapsing) {
		// The map center follows the panel's current height.
		mapFragment.updateMapCenter(slidingPanel.getPanelHeight(), isCollapsing);
	}

	public void onPanelOpened(View panel) {
	}

	public void onPanelClicked(View panel) {
	}

	/**
	 * Checked exception that aborts the recursive measurement while a layout is still pending.
	 */
	public class LayoutNotReadyException extends Exception {
	}

	/**
	 * Listener for panel state changes.
	 */
	public interface PanelListener {
	}

}
