/*
 * On a click, asks the fragment's routeController for the active route and hands the answer to
 * RouteDialogFragmentCallback, which builds the skip-waypoint dialog.
 */
package app.guidance.route;

import android.view.View;

public class RouteClickListener implements View.OnClickListener
{
  public final GuidanceFragment fragment;

  public RouteClickListener(GuidanceFragment guidanceFragment)
  {
    this.fragment = guidanceFragment;
  }

  @Override
  public void onClick(View v)
  {
    fragment.routeController.requestActiveRoute(new RouteDialogFragmentCallback(fragment, fragment));
  }
}
