/*
 * Reacts to a successful result by casting it to a route. If that route's active element is a
 * transit element, it queues a high-priority alert naming the transit line, built against the
 * presenter's activity and fragment manager.
 */
package app.guidance.route;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jaguar.routeplanner.R;

import app.dialogs.AlertLightDialog;
import app.dialogs.DialogQueueManager;
import app.ui.callback.FragmentCallback;
import app.routing.transit.RouteBase;
import app.routing.transit.RouteElement;
import app.routing.transit.TransitRoutes;

/**
 *     Shows a guidance info dialog when the active element of the loaded route is a transit element
 */
public class GuidanceInfoCallback extends FragmentCallback
{
    // data members
    public final GuidanceFragment presenter;


    // constructor
    public GuidanceInfoCallback(GuidanceFragment presenter, Fragment fragment)
    {
        super(fragment);

        this.presenter = presenter;
    }


    // methods
    @Override
    public void handleSuccess(Object value, Activity activity)
    {
        RouteBase route = (RouteBase) value;

        // A null route gives a null element, so the transit check below fails and no dialog is
        // shown.
        final RouteElement nextElement = route != null ? route.getActiveElement() : null;

        if (nextElement != null && TransitRoutes.isTransitElement(nextElement))
        {
            DialogQueueManager SelectCarDialog = DialogQueueManager.Holder.INSTANCE;

            FragmentActivity hostActivity = presenter.getActivity();
            // The line name comes from the transit maneuver that TransitRoutes finds in the
            // element's own route.
            String lineName = TransitRoutes.findTransitManeuver(nextElement.getRoute()).getLineName();
            AlertLightDialog.Builder builder = new AlertLightDialog.Builder(hostActivity);
            builder.setMessage(R.string.pt_guidance_info, lineName.toString());
            builder.setPositiveButton(R.string.general_ok_button);

            // The dialog goes through the shared queue manager at high priority on the presenter's
            // fragment manager, with null as the last argument.
            SelectCarDialog.show(builder.build(), DialogQueueManager.DialogPriority.PRIORITY_HIGH, presenter.getFragmentManager(), null);
        }
    }
}
