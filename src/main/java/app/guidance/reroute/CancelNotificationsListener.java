/*
 * Two listeners that clear the guidance notifications when guidance stops. The ids are shared with
 * GuidanceNotifier, which posts under them, so a cancel here removes what it shows. The listener
 * reacts only to onGuidanceStopped. NavigationRegistry.addListener calls that method on each
 * listener it adds, so registering this listener also clears any notification left from an earlier
 * run.
 */
package app.guidance.reroute;

import android.app.NotificationManager;
import android.content.Context;

import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.guidance.NavigationManager;
import com.here.android.mpa.routing.Maneuver;
import com.here.android.mpa.routing.Route;
import com.here.hereautomobilecompanion.controller.route.guidance.GuidanceService;

public class CancelNotificationsListener implements NavigationRegistry.NavigationListener {
    /**
     * The main turn-by-turn notification id. GUIDANCE_STATUS_NOTIFICATION is a separate slot, so
     * either one can be cancelled without touching the other.
     */
    static final int GUIDANCE_NOTIFICATION = 29023649;
    static final int GUIDANCE_STATUS_NOTIFICATION = 29023650;

    public final GuidanceService guidanceService;
    public final NotificationManager notificationManager;

    public CancelNotificationsListener(GuidanceService guidanceService) {
        this.guidanceService = guidanceService;
        // Looked up once, and the same manager is used for every later cancel or notify, including
        // those in subclasses.
        notificationManager = (NotificationManager) guidanceService.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    //////////////////////////////////////
    /// NavigationListener methods ///////
    //////////////////////////////////////

    @Override
    public void onGuidanceStarted() {

    }

    @Override
    public void onGuidanceStopped() {
        // Both ids are cancelled, because GuidanceNotifier may have left one or both of them
        // posted.
        notificationManager.cancel(GUIDANCE_NOTIFICATION);
        notificationManager.cancel(GUIDANCE_STATUS_NOTIFICATION);
    }

    @Override
    public void onRouteChanged(Route uiComponent) {

    }

    @Override
    public void onPositionUpdated(GeoPosition geoPosition, int nextTurnDistance) {

    }

    @Override
    public void onNavigationModeChanged(NavigationManager.NavigationMode navigationMode, NavigationRegistry.GuidanceEvent state) {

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
}
