/*
 * Reacts on the main thread to the active route by replacing any showing dialog with a next-stop
 * dialog queued at high priority. Nothing is shown or changed when the fragment has no activity.
 * On success, the address shown is the current transit element's destination, or otherwise the
 * next element's destination. If no element follows on a route that is neither walking nor
 * transit, the whole route is deactivated and the screen is left; otherwise the current waypoint
 * is set INACTIVE.
 */
package app.guidance.route;

import android.app.Activity;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import com.here.automotive.sdk.mobile.internal.module.RouteEditor;
import com.here.hereautomobilecompanion.ui.common.OverlayBaseFragment;
import com.here.hereautomobilecompanion.widget.dialog.DialogBuilder;
import com.jaguar.routeplanner.R;

import app.dialogs.DialogQueueManager.DialogPriority;
import app.dialogs.DialogQueueManager;
import app.result.Listener;
import app.result.MainThreadListener;
import app.result.Result;
import app.routing.transit.RouteBase;
import app.routing.transit.RouteElement;
import app.routing.transit.RouteTag;
import app.routing.transit.TransitRoutes;
import app.sender.model.ConnectionStatus;

public class RouteDialogCallback implements MainThreadListener<RouteBase>
{
  public final GuidanceFragment fragment;

  public RouteDialogCallback(GuidanceFragment guidanceFragment)
  {
    this.fragment = guidanceFragment;
  }

  @Override
  public void onFinish(Result<RouteBase> result)
  {
    DialogPriority priority = DialogPriority.PRIORITY_HIGH;
    FragmentActivity activity = fragment.getActivity();
    // The old dialog is dismissed before the activity check, so a showing dialog is closed even
    // when nothing new can be shown.
    if (fragment.dialog != null && fragment.dialog.isShowing())
    {
      fragment.dialog.dismiss();
    }
    if (activity != null)
    {
      boolean lastWaypoint = false;
      if (result.status == Result.Status.SUCCESS)
      {
        RouteBase route = result.data;
        // findActiveElement returns the active element and its index; that index is the starting
        // point for getNextElement and the waypoint later set INACTIVE.
        Pair<RouteElement, Integer> active = GuidanceFragment.findActiveElement(fragment, route);
        RouteElement currentElement = active.first;
        RouteElement nextElement = GuidanceFragment.getNextElement(fragment, route, active.second);
        String nextStopAddress;

        // Inside a transit element, the next stop is that element's own destination; otherwise it
        // is where the following element ends, or null when no element follows.
        if (TransitRoutes.isTransitElement(currentElement))
        {
          nextStopAddress = currentElement.getDestination().getDescription();
        } else
        {
          nextStopAddress = nextElement == null ? null : nextElement.getDestination().getDescription();
        }
        fragment.dialog = DialogBuilder.createNextStopDialog(activity, nextStopAddress, null);
        DialogQueueManager.Holder.INSTANCE.show(fragment.dialog, priority, null, null);

        fragment.refreshGuidance();
        // Walking and transit routes never take the deactivate branch, even when there is no next
        // element.
        if (nextElement == null && !fragment.routeController.isWalkingOrTransit(route))
        {
          // selected point will be last point after this update
          lastWaypoint = true;
        }
        if (lastWaypoint)
        {
          final String message = fragment.getString(R.string.progress_route);
          Activity host = fragment.getActivity();
          if (host != null)
          {
            host.runOnUiThread(new OverlayBaseFragment.MessageRunnable(fragment, message));
          }
          RouteTag routeTag = route.getTag();
          ((RouteEditor) routeTag).deactivate(new Listener<Void>()
          {
            @Override
            public void onFinish(Result<Void> result)
            {
              fragment.notifyHostReset();
              FragmentActivity current = fragment.getActivity();
              if (current != null)
              {
                // onBackPressed runs only if the fragment still has an activity when deactivation
                // finishes.
                current.onBackPressed();
              }
            }
          });
        } else
        {

          RouteTag routeTag = route.getTag();
          ((RouteEditor) routeTag).setWaypointStatus(active.second.intValue(), ConnectionStatus.INACTIVE, new Listener<RouteBase>()
          {
            @Override
            public void onFinish(Result<RouteBase> result)
            {
              // result is ignored
            }
          });
        }
      } else
      {
        // Any result other than SUCCESS still shows a next-stop dialog, but with no address.
        fragment.dialog = DialogBuilder.createNextStopDialog(activity, null, null);
        DialogQueueManager.Holder.INSTANCE.show(fragment.dialog, priority, null, null);
      }
    }
  }
}
