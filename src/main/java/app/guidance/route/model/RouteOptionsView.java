/*
 * Contract between the route options presenter and its dialog: each set method builds one mode's
 * list and tab once, each update method only refreshes that list's rows, and the remaining methods
 * read the starting options, apply confirmed ones and dismiss.
 */
package app.guidance.route.model;

import com.here.android.mpa.routing.RouteOptions;

import ui.base.mvp.BaseView;

import java.util.List;
import java.util.Map;

public interface RouteOptionsView extends BaseView {

    void setCarItems(List<RouteOptionItem> carItems);

    void updateCarItems(List<RouteOptionItem> items);

    void setWalkItems(List<RouteOptionItem> items);

    void updateWalkItems(List<RouteOptionItem> items);

    void setTransitItems(List<RouteOptionItem> items);

    void updateTransitItems(List<RouteOptionItem> items);

    Map<RouteOptions.TransportMode, RouteOptions> getRouteOptions();

    void updateRouteOptions(Map<RouteOptions.TransportMode, RouteOptions> routeOptionsMap);

    void close();
}
