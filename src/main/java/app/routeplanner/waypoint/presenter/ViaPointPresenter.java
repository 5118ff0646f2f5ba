/*
 * Presents a via point of a route. When a view attaches, it shows a localized "via" text built
 * from the place name and enables the row only while the route element's connection status is
 * ACTIVE.
 */
package app.routeplanner.waypoint.presenter;

import com.here.hereautomobilecompanion.ui.base.BasePresenter;
import com.jaguar.routeplanner.R;

import app.map.UiUtils;
import app.routing.transit.RouteElement;
import app.sender.model.ConnectionStatus;
import app.sender.model.Place2;
import ui.base.mvp.BaseView;

public class ViaPointPresenter extends BasePresenter {

    public final RouteElement waypoint;

    public ViaPointPresenter(RouteElement waypoint) {
        this.waypoint = waypoint;
    }

    @Override
    public void attachView(BaseView baseView) {
        this.view = (ViaPointView) baseView;

        Place2 place = waypoint.getDestination();
        ViaPointView view = (ViaPointView) this.view;
        view.setViaText(view.getContext().getString(R.string.route_via, UiUtils.placeName(view.getContext(), place)));
        view.setEnabled(isActive());
    }

    /**
     * The view holder also calls this to decide whether the row can be swiped and whether it
     * counts as a leg.
     */
    public boolean isActive() {
        return waypoint.getStatus() == ConnectionStatus.ACTIVE;
    }
}
