/*
 * Builds a yes/no dialog that offers last mile navigation to the route's active destination and
 * queues it at high priority on the fragment's manager.
 */
package app.route.trip;

import androidx.fragment.app.FragmentActivity;

import com.here.hereautomobilecompanion.ui.route.OverlayTripFragment;
import com.jaguar.routeplanner.R;

import app.dialogs.AlertLightDialog;
import app.dialogs.DialogQueueManager;
import app.routing.transit.RouteBase;

/** Offers last mile navigation via a dialog box */
public class LastMileDialogTask implements Runnable {
    public final OverlayTripFragment fragment;
    public final RouteBase route;

    public LastMileDialogTask(final OverlayTripFragment tripFragment, final RouteBase routeBase) {
        fragment = tripFragment;
        route = routeBase;
    }

    @Override
    public void run() {
        fragment.notifyHostReset();
        DialogQueueManager queueManager = DialogQueueManager.Holder.INSTANCE;
        FragmentActivity activity = fragment.getActivity();
        // The destination's id, not a display name, fills the message placeholder.
        String destinationName = route.getActiveElement().getDestination().getId();
        AlertLightDialog.Builder builder = new AlertLightDialog.Builder(activity);
        builder.setMessage(R.string.last_mile_description, destinationName);
        builder.setTitle(R.string.last_mile_title);
        builder.setPositiveButton(R.string.yes_button);
        builder.setNegativeButton(R.string.no_button);
        // The dialog carries a fixed request code. requireFragmentManager throws
        // IllegalStateException if the fragment is not attached when this runs.
        queueManager.show(((AlertLightDialog.Builder) builder.setRequestCode(135598648)).build(),
                                        DialogQueueManager.DialogPriority.PRIORITY_HIGH,
                                        fragment.requireFragmentManager(), null);
    }
}
