/*
 * Sets up the trip fragment's horizontal pager with one page, the car route link, and waits until
 * the map is ready to choose the visible page. That choice runs through mapReadyFuture on a direct
 * executor. The host is reset right after the callback is registered, which can be before the map
 * is ready.
 */
package app.route.trip;

import android.app.Activity;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.MoreExecutors;
import com.here.hereautomobilecompanion.controller.SearchController;
import com.here.hereautomobilecompanion.ui.route.OverlayTripFragment;

import app.place.model.PlaceLinkBase;
import app.planner.panel.OverlayPagerAdapter;
import app.ui.callback.FragmentCallback;

import java.util.ArrayList;
import java.util.List;

public class TripPagerSetup implements Runnable {
    public final OverlayTripFragment fragment;

    public TripPagerSetup(final OverlayTripFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        List<PlaceLinkBase> pages = new ArrayList<>();
        // The map-ready callback below reads this same list to find the focused page.
        pages.add(fragment.mapContext.carRouteLink);

        OverlayPagerAdapter routeTabPagerAdapter = new OverlayPagerAdapter(fragment.getChildFragmentManager(), pages,
                                                                           fragment.slidingPanelLayout,
                                                                           OverlayPagerAdapter.PagerMode.HORIZONTAL,
                SearchController.SearchMode.None);

        fragment.setPagerAdapter(routeTabPagerAdapter);
        fragment.panelHelper.measurePanelHeader();

        Futures.addCallback(fragment.mapReadyFuture, new FragmentCallback<Void>(fragment) {
            @Override
            public void handleSuccess(final Void aVoid, final Activity context) {
                PlaceLinkBase focusPlace = fragment.mapContext.mapFeatures;
                // A focused feature found in the list becomes the current page, which with this
                // one-element list is always index 0. A null or unlisted feature falls back to
                // selectPage(0, false).
                if (focusPlace != null && pages.contains(focusPlace)) {
                    int poiIndex = pages.indexOf(fragment.mapContext.mapFeatures);
                    fragment.setCurrentPage(poiIndex);
                } else {
                    fragment.selectPage(0, false);
                }
            }
        }, MoreExecutors.directExecutor());

        fragment.notifyHostReset();
    }
}
