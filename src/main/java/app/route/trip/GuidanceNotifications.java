/*
 * Turns guidance state into display output: the distance label of a maneuver list row, an icon for
 * a transport mode, and the status-bar notification for GPS loss, rerouting, arrival or the next
 * maneuver. The three methods are independent of each other. buildNotification fills a builder
 * that the caller supplies and returns the built Notification, leaving posting it to the caller.
 */
package app.route.trip;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.here.android.mpa.routing.Maneuver;
import com.here.android.mpa.routing.RouteOptions;
import com.here.hereautomobilecompanion.ui.common.MainActivity;
import com.jaguar.routeplanner.R;

import app.map.RouteUtils;
import app.util.ManeuverFormatter;

/**
 * Class to create extra notification bar for application
 */
 public class GuidanceNotifications {
    /**
     * A positive distance shows the label; zero or a negative value hides it with GONE, so the row
     * reserves no space for it.
     */
    public static void showDistance(Context context, View view, int distance) {
        TextView distanceTextView = (TextView) view.findViewById(R.id.maneuvers_list_item_distance);
        Resources resources = view.getContext().getResources();

        if (distance > 0 ) {
            distanceTextView.setVisibility(View.VISIBLE);
            String formattedDistance = RouteUtils.formatDistance(context, distance);
            distanceTextView.setText(resources.getString(R.string.guidance_maneuver_description, formattedDistance));
        } else {
            distanceTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns 0 for a null mode and for any mode other than car, public transport or pedestrian,
     * so callers get 0 when there is no icon.
     */
    public static int transportIcon(RouteOptions.TransportMode mode) {
        if (mode == null) {
            return 0;
        }

        int icon = 0;

        switch (mode) {
            case CAR:
                icon = R.drawable.icon_directions_drive;
                break;
            case PUBLIC_TRANSPORT:
                icon = R.drawable.icon_directions_transit;
                break;
            case PEDESTRIAN:
                icon = R.drawable.maneuver_icon_47;
                break;
        }

        return icon;
    }

    public Notification buildNotification(final boolean gpsLost, final boolean isRerouting, final boolean arrived,
                                          final Maneuver maneuver, final int distance, final Context context,
                                          final NotificationCompat.Builder builder) {
        Intent intent = new Intent(context, MainActivity.class);

        // Tapping opens MainActivity; with FLAG_UPDATE_CURRENT, a matching pending intent is
        // updated rather than duplicated.
        PendingIntent i = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        String text = "";

        Resources resources = context.getResources();
        // The title follows a fixed priority: GPS lost, then rerouting, then arrived, then the
        // maneuver. For example, gpsLost and arrived both true shows only the GPS-lost text.
        if (gpsLost) {
            text = resources.getString(R.string.guidance_gps_lost);
        } else if (isRerouting) {
            text = resources.getString(R.string.guidance_is_rerouting);
        } else if (arrived) {
            text = resources.getString(R.string.guidance_finished);
        } else if (maneuver != null) {
            // An END action shows the maneuver's own road name; any other action shows the next
            // road name.
            String nextRoadName = maneuver.getAction() == Maneuver.Action.END ? maneuver.getRoadName() :
                    maneuver.getNextRoadName();

            String formattedDistance = RouteUtils.formatDistance(context, distance);
            text = resources.getString(R.string.guidance_notification_title, formattedDistance, nextRoadName);

        }


        // Falls back to the progress text when no branch produced a title, e.g. all flags false
        // with a null maneuver.
        if (TextUtils.isEmpty(text)) {
            text = context.getResources().getString(R.string.progress_route);
        }

        // The maneuver icon wins even while gpsLost or rerouting is set. Arrival picks the end
        // icon only when there is no maneuver.
        if (null != maneuver) {
            builder.setSmallIcon(ManeuverFormatter.getManeuverIcon(context, maneuver, true));
        } else if (arrived) {
            builder.setSmallIcon(ManeuverFormatter.getManeuverIconResId(context, Maneuver.Icon.END, false));
        } else {
            builder.setSmallIcon(R.drawable.icon_notification);
        }

        builder.setContentTitle(text);

        String subText = "";
        // Uses the same condition as the maneuver title, so the subtext is empty in every other
        // state.
        if (!gpsLost && !isRerouting && !arrived && maneuver != null) {
            subText = ManeuverFormatter.getTurnInstructionText(context.getResources(), maneuver, false);
        }

        builder.setContentText(subText);
        builder.setContentIntent(i);
        builder.setTicker(text);
        builder.setWhen(System.currentTimeMillis());
        // Reposts alert only once, and only the arrival notification is dismissed on tap.
        builder.setOnlyAlertOnce(true);
        builder.setAutoCancel(arrived);
        return builder.build();
    }
}
