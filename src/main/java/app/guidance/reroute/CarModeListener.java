/*
 * A navigation listener that ends guidance through the service on any navigation mode change,
 * whatever the mode or event passed. Its other callbacks, including onGuidanceStopped, do nothing.
 */
package app.guidance.reroute;

import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.guidance.NavigationManager;
import com.here.android.mpa.routing.Maneuver;
import com.here.android.mpa.routing.Route;
import com.here.hereautomobilecompanion.controller.route.guidance.GuidanceService;

public class CarModeListener implements NavigationRegistry.NavigationListener {
    public final GuidanceService guidanceService;

    public CarModeListener(GuidanceService guidanceService) {
        this.guidanceService = guidanceService;
    }

    //////////////////////////////////////
    /// NavigationListener methods ///////
    //////////////////////////////////////

    @Override
    public void onGuidanceStarted() {

    }

    @Override
    public void onGuidanceStopped() {
    }

    @Override
    public void onRouteChanged(Route uiComponent) {

    }

    @Override
    public void onPositionUpdated(GeoPosition geoPosition, int nextTurnDistance) {
    }

    @Override
    public void onManeuverChanged(Maneuver uiComponent) {

    }

    @Override
    public void onGuidanceRefreshed() {

    }

    @Override
    public void onRerouteBegin() {

    }

    @Override
    public void onRerouteEnd() {

    }

    @Override
    public void onNavigationModeChanged(NavigationManager.NavigationMode navigationMode, NavigationRegistry.GuidanceEvent state) {
        // Neither argument is checked, so CAR_MOVING and END_ROUTE both lead here to stopGuidance.
        guidanceService.stopGuidance();
    }
}
