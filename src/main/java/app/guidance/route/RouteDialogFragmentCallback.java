/*
 * Shows the skip-waypoint dialog once the active route arrives, through FragmentFinishListener's
 * handleFinish with the host activity. On success, the dialog names the stop after the active
 * element. Confirming it shows the progress message and requests the active route again;
 * WaypointStatusCallback then deactivates the recorded waypoint index, and RouteStateCallback
 * restarts guidance or reports failure. For any other result the dialog has no address, and
 * confirming it goes back on the host.
 */
package app.guidance.route;

import android.app.Activity;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.here.hereautomobilecompanion.widget.dialog.DialogBuilder;
import com.jaguar.routeplanner.R;

import app.dialogs.DialogQueueManager.DialogPriority;
import app.dialogs.DialogQueueManager;
import app.result.Result;
import app.routing.transit.RouteBase;
import app.routing.transit.RouteElement;
import app.ui.callback.FragmentFinishListener;

public class RouteDialogFragmentCallback extends FragmentFinishListener<RouteBase>
{
  public final GuidanceFragment fragment;

  public RouteDialogFragmentCallback(GuidanceFragment guidanceFragment, Fragment fragment)
  {
    super(fragment);
    this.fragment = guidanceFragment;
  }

  @Override
  public void handleFinish(Result<RouteBase> result, final Activity host)
  {
    DialogPriority priority = DialogPriority.PRIORITY_HIGH;
    if (result.status == Result.Status.SUCCESS)
    {
      RouteBase route = result.data;
      Pair<RouteElement, Integer> active = GuidanceFragment.findActiveElement(fragment, route);
      RouteElement nextElement = GuidanceFragment.getNextElement(fragment, route, active.second);

      String nextStopAddress = nextElement == null ? null : nextElement.getDestination().getDescription();
      // Any showing dialog is dismissed before fragment.dialog is replaced, so only the new dialog
      // stays reachable.
      if (fragment.dialog != null && fragment.dialog.isShowing())
      {
        fragment.dialog.dismiss();
      }

      // The index is captured now, so the confirm action deactivates the waypoint that was active
      // when the dialog was built, even if the freshly requested route differs.
      final Integer index = active.second;
      fragment.dialog = DialogBuilder.createSkipWaypointDialog(fragment.getActivity(), nextStopAddress, new Runnable()
      {
        @Override
        public void run()
        {
          fragment.showMessage(fragment.getString(R.string.progress_route));
          GuidanceStarter guidanceStarter = fragment.guidanceHelper;
          RouteStateCallback callback = new RouteStateCallback(fragment);
          guidanceStarter.routeController.requestActiveRoute(new WaypointStatusCallback(guidanceStarter, index, callback));
        }
      });
      DialogQueueManager.Holder.INSTANCE.show(fragment.dialog, priority, null, null);
    } else
    {
      if (fragment.dialog != null && fragment.dialog.isShowing())
      {
        fragment.dialog.dismiss();
      }
      fragment.dialog = DialogBuilder.createSkipWaypointDialog(fragment.getActivity(), null, new Runnable()
      {
        @Override
        public void run()
        {
          host.onBackPressed();
        }
      });
      DialogQueueManager.Holder.INSTANCE.show(fragment.dialog, priority, null, null);
    }
  }
}
