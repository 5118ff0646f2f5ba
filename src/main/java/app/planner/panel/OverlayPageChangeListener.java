/*
 * Forwards ViewPager events to the OverlayBaseFragment: selections go to selectPage and scroll
 * states are stored in scrollState.
 */
package app.planner.panel;

import androidx.viewpager.widget.ViewPager;

import com.google.common.base.Optional;
import com.here.hereautomobilecompanion.ui.common.OverlayBaseFragment;

/**
 * Page change listener that forwards page changes of the overlay pager to the
 * {@link OverlayBaseFragment}.
 *
 */
public class OverlayPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	public final OverlayBaseFragment fragment;

	public OverlayPageChangeListener(OverlayBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		// If pendingPageIndex holds this position, the page is selected without animation; e.g.
		// pending 2 and position 2 gives false, while absent or pending 1 gives true.
		boolean animate = !fragment.pendingPageIndex.isPresent() ||
				fragment.pendingPageIndex.get() != position;
		// Cleared on every selection, so a pending index affects only one selection.
		fragment.pendingPageIndex = Optional.absent();
		fragment.selectPage(position, animate);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		fragment.scrollState = state;
	}

}
