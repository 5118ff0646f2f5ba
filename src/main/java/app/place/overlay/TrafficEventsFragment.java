/*
 * Overlay for a single traffic event, with no presenter. Once the map is ready it shows
 * trafficItem as the only panel item. Its panel handler shifts the map center to clear the
 * expanded panel and re-centers on the event; on collapse it restores the offset and re-centers
 * once more. Resetting the panel collapses it and leaves the screen when the map's traffic info is
 * hidden.
 */
package app.place.overlay;

import android.view.View;

import com.here.hereautomobilecompanion.ui.base.BasePresenter;
import com.here.hereautomobilecompanion.ui.common.MainActivity;
import com.here.hereautomobilecompanion.ui.common.OverlayBaseFragment;
import com.jaguar.routeplanner.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.map.MapCameraUtils;
import app.place.model.TrafficEventPlaceLink;
import app.planner.panel.SlidingPanelHandler;

import java.util.Arrays;

public class TrafficEventsFragment extends OverlayBaseFragment {

    /**
     * Must be set before onMapReady, which puts it in the list, and before the panel moves, since
     * the panel handler reads its coordinate.
     */
    public TrafficEventPlaceLink trafficItem;

    @Override
    public int getTitleRes() {
        return R.string.traffic_event_title;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public Class getPresenterClass() {
        return null;
    }


    @Override
    public boolean showBackButton() {
        return true;
    }

    @Override
    public void resetPanelState() {
        panelHelper.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        if (map != null && !map.isTrafficInfoVisible()) {
            ((MainActivity) getActivity()).popBackStack();
        }
    }


    @Override
    public void onMapReady() {
        super.onMapReady();
        setItems(Arrays.asList(trafficItem), slidingPanelLayout);
    }

    @Override
    public void resetPanelHelper() {
        panelHelper.measurePanelHeader();
    }

    @Override
    public SlidingPanelHandler createPanelHelper() {
        return new SlidingPanelHandler() {
            // Set on expand, so the next collapse re-centers exactly once.
            public boolean pendingRecenter;

            @Override
            public void onPanelExpanded(View panelView, boolean animate) {
                mapFragment.setAutoCenter(false);
                pendingRecenter = true;
                // The visible part of the panel: a panel 1200 pixels high whose top sits at 700
                // gives an offset of 500.
                int bottomOffset = panelView.getHeight() - panelView.getTop();
                mapFragment.updateMapCenter(bottomOffset, true);
                MapCameraUtils.centerMapLinear(trafficItem.coordinate);
            }

            @Override
            public void onPanelCollapsed(View panelView, boolean animate) {
                // On collapse the offset falls back to the panel's header height.
                mapFragment.updateMapCenter(slidingPanel.getPanelHeight(), animate);
                if (pendingRecenter) {
                    MapCameraUtils.centerMapLinear(trafficItem.coordinate);
                    pendingRecenter = false;
                }
            }
        };
    }
}
