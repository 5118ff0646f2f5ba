/*
 * Contract for the trip planner screen that presenters drive. It covers loading and control state,
 * segment display and selection, the route options dialog, the departure time picker, and error or
 * message output. HideProgressTask uses it to switch loading off and to pass -1 to
 * setSelectedIndex after a successful save.
 */
package app.guidance.route.model;

import com.here.android.mpa.routing.RouteOptions;
import com.here.hereautomobilecompanion.ui.route.planner.TripPlannerActivity;

import app.place.model.BasePlace;
import app.routing.transit.RouteElement;
import ui.base.mvp.BaseView;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public interface TripPlannerView extends BaseView {
    BasePlace getRouteMap();

    void setControlsEnabled(boolean enabled, boolean secondaryEnabled);

    void setLoading(boolean loading);

    void setRouteState(boolean state, int value);

    void setSegmentCount(int count);

    void setSelectedIndex(int index);

    void showDepartureTimePicker(Calendar calendar);

    void showError(TripPlannerActivity.RouteErrorType routeErrorType);

    void showMessage(String message);

    void showRoutes(RouteOptionsDialog.RouteOptionsListener routeOptionsListener, Map<RouteOptions.TransportMode, RouteOptions> map);

    void showSegments(RouteManeuverList routeManeuverList, List<RouteElement> list);
}
