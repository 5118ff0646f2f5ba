/*
 * Describes one element of a route, with its own route, options and connection status. RouteBase
 * uses the status to find the active element and uses the destination for labels.
 */
package app.routing.transit;

import com.here.android.mpa.routing.Route;
import com.here.android.mpa.routing.RouteOptions;

import app.sender.model.ConnectionStatus;
import app.sender.model.Place2;

import java.util.List;

public interface RouteElement {
    List<? extends RouteElement> getSections();

    void setRoute(Route route);

    RouteOptions.TransportMode getTransportMode();

    boolean isCar();

    int getIndex();

    int getTravelTime();

    boolean isFixed();

    RouteOptions getOptions();

    ConnectionStatus getStatus();

    Route getRoute();

    Place2 getDestination();
}
