/*
 * Keeps the map camera and the places list in step with the sliding panel. attach must run first,
 * because it stores the panel and the owning fragment that every callback dereferences. On
 * collapse or expand, the map centre is offset by the panel height, the pager's expanded flag is
 * cleared, refreshPlaceList reframes the map and the current page's state is reset. Opening the
 * panel hides the showcase overlay while an activity exists, and clicking it restores the list
 * selection.
 */
package app.place.overlay;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.here.hereautomobilecompanion.ui.common.OverlayBaseFragment;
import com.here.hereautomobilecompanion.ui.place.OverlayPlacesBaseFragment;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.place.model.BasePlace;
import app.planner.panel.OverlayPagerAdapter;
import app.planner.panel.SlidingPanelHandler;
import app.showcase.ShowcaseOverlayHelper;
import app.map.MapCameraUtils;

public class PlacesPanelListener extends SlidingPanelHandler {

    public OverlayPlacesBaseFragment fragment;

    @Override
    public void onPanelOpened(View panel) {
        FragmentActivity modeActivity = fragment.getActivity();
        if (modeActivity != null) {
            ShowcaseOverlayHelper.hideOverlay(modeActivity, true);
        }
    }

    @Override
    public void onPanelClicked(View view) {
        fragment.restoreSelection();
    }

    @Override
    public void onPanelCollapsed(View panel, boolean closedProgrammatically) {
        if (fragment.items != null && fragment.items.size() != 0) {
            // Set map padding to the visible panel height
            int mapPadding = panel.getHeight() - panel.getTop();
            mapFragment.updateMapCenter(mapPadding, true);

            refreshPlaceList();
            fragment.getPagerAdapter().expanded = false;
        } else {
            fragment.getPagerAdapter().expanded = false;
        }

        OverlayPagerAdapter.PanelPageHost page = fragment.getCurrentPageFragment();

        if (page != null) {
            page.resetState();
        }
    }

    @Override
    public void onPanelExpanded(View panel, boolean openedProgrammatically) {
        mapFragment.updateMapCenter( slidingPanel.getPanelHeight(), openedProgrammatically);
        fragment.getPagerAdapter().expanded = false;
        refreshPlaceList();
        OverlayPagerAdapter.PanelPageHost page = fragment.getCurrentPageFragment();
        if (page != null) {
            page.resetState();
        }
    }

    @Override
    public void attach(OverlayBaseFragment overlayFragment, SlidingUpPanelLayout slidingPanel) {
        this.overlayFragment = overlayFragment;
        this.slidingPanel = slidingPanel;

        if (overlayFragment instanceof OverlayPlacesBaseFragment) {
            this.fragment = (OverlayPlacesBaseFragment) overlayFragment;
        } else {
            // A fragment of the wrong type fails here, at attach time, rather than later inside a
            // panel callback.
            throw new ClassCastException("mapFragment must be of type OverlayPlacesBaseFragment");
        }
    }

    /**
     * An empty or null item list leaves the camera untouched. With no selected route the map zooms
     * to fit every listed item. With a selected route it centres on that place's coordinate and
     * reapplies the list selection.
     */
    public final void refreshPlaceList() {
        if (fragment.items == null || fragment.items.size() == 0) {
            return;
        }
        BasePlace selected = mapContext.route;
        if (selected == null) {
            mapFragment.zoomToItems(fragment.items);
        } else {
            MapCameraUtils.centerMapLinear(selected.getCoordinate2());

            fragment.restoreSelection();
        }
    }
}
