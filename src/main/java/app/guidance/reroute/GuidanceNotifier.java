/*
 * Keeps one guidance notification up to date from navigation callbacks. It stores the current
 * maneuver and the distance to it, and rebuilds the notification through GuidanceNotifications
 * with a single shared builder. Position ticks update it without a ticker. Maneuver changes and
 * the end of a reroute force a full update. A mode change swaps it for a status notification under
 * the other id. Cancelling on stop is inherited from CancelNotificationsListener.
 */
package app.guidance.reroute;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.guidance.NavigationManager;
import com.here.android.mpa.routing.Maneuver;
import com.here.android.mpa.routing.Route;
import com.here.hereautomobilecompanion.controller.route.guidance.GuidanceService;

import app.route.trip.GuidanceNotifications;

public class GuidanceNotifier extends CancelNotificationsListener {
    /**
     * One builder is reused for every post, so each buildNotification call gets the same builder
     * again.
     */
    public final NotificationCompat.Builder notificationBuilder;
    public Maneuver currentManeuver;
    public int distanceToManeuver;

    public GuidanceNotifications styleHelper = new GuidanceNotifications();

    public GuidanceNotifier(GuidanceService guidanceService, Maneuver currentManeuver, long distanceToManeuver) {
        super(guidanceService);
        this.currentManeuver = currentManeuver;
        // The long is narrowed to int, the same type that onPositionUpdated later stores.
        this.distanceToManeuver = (int) distanceToManeuver;
        String channelID = "";
        // A notification channel exists only from Android O on, so below that no channel is
        // created and the builder is given the initial channelID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            synchronized (this) {
                final NotificationManager notificationManager = (NotificationManager) guidanceService.getSystemService(Context.NOTIFICATION_SERVICE);
                final NotificationChannel notificationChannel = new NotificationChannel(
                        "guidance channel"
                        , "guidance"
                        , NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.BLUE);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                } else {
                    // Without a manager the service is asked to stop, but the constructor still
                    // finishes and the builder is created.
                    guidanceService.stopSelf();
                }
                channelID = notificationChannel.getId();
            }
        }
        notificationBuilder = new NotificationCompat.Builder(guidanceService, channelID);
        // With auto-cancel off, tapping the notification does not dismiss it. It stays until
        // onGuidanceStopped cancels it.
        notificationBuilder.setAutoCancel(false);
    }

    //////////////////////////////////////
    /// NavigationListener methods ///////
    //////////////////////////////////////

    @Override
    public void onGuidanceStarted() {
        // showNotification(false) passes true as the first flag, so the first post after guidance
        // starts includes the ticker.
        showNotification(false);
    }

    @Override
    public void onPositionUpdated(GeoPosition geoPosition, int nextTurnDistance) {
        this.distanceToManeuver = nextTurnDistance;
        // forceUpdate is false here, so the ticker text is cleared and a distance tick updates the
        // notification without a new ticker.
        updateNotification(false);
    }

    @Override
    public void onNavigationModeChanged(NavigationManager.NavigationMode navigationMode, NavigationRegistry.GuidanceEvent state) {
        // The guidance notification is removed and a status notification with no maneuver and zero
        // distance is posted under the separate status id.
        notificationManager.cancel(GUIDANCE_NOTIFICATION);
        notificationManager.notify(GUIDANCE_STATUS_NOTIFICATION, styleHelper.buildNotification(false, false, true, null, 0, guidanceService, notificationBuilder));
    }

    @Override
    public void onManeuverChanged(Maneuver maneuver) {
        currentManeuver = maneuver;
        // The distance is reset to the new maneuver's distance from the previous one. The next
        // position update then replaces it with the live distance.
        this.distanceToManeuver = currentManeuver.getDistanceFromPreviousManeuver();
        updateNotification(true);
    }

    @Override
    public void onGuidanceRefreshed() {
        showNotification(true);
    }

    @Override
    public void onRouteChanged(Route uiComponent) {

    }



    @Override
    public void onRerouteBegin() {
        // The second flag is true only here. The last known maneuver and distance are kept while
        // the reroute runs.
        notificationManager.notify(GUIDANCE_NOTIFICATION, styleHelper.buildNotification(false, true, false, currentManeuver, distanceToManeuver, guidanceService, notificationBuilder));
    }

    @Override
    public void onRerouteEnd() {
        updateNotification(true);
    }


    //////////////////////////////////////
    /// helper methods ///////////////////
    //////////////////////////////////////

    public final void showNotification(boolean removeTicker) {
        // removeTicker true gives the flags (false, false, false), the same as
        // buildNotification(); false sets the first flag and includes the ticker.
        notificationManager.notify(GUIDANCE_NOTIFICATION,
                removeTicker ? styleHelper.buildNotification(false, false, false, currentManeuver, distanceToManeuver, guidanceService, notificationBuilder)
                        : styleHelper.buildNotification(true, false, false, currentManeuver, distanceToManeuver, guidanceService, notificationBuilder));
    }

    public final void updateNotification(boolean forceUpdate) {
        final Notification notification = buildNotification();
        if (!forceUpdate) {
            // Clearing tickerText on the built notification means an unforced update does not show
            // the ticker again.
            notification.tickerText = null;
        }
        notificationManager.notify(GUIDANCE_NOTIFICATION, notification);
    }

    public final Notification buildNotification() {
        return styleHelper.buildNotification(false, false, false, currentManeuver, distanceToManeuver, guidanceService, notificationBuilder);
    }

}
