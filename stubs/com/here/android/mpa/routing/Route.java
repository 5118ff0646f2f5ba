// Stand-in for the map SDK's Route: built by the stand-in CoreRouter from a RoutePlan as straight
// legs between the waypoints, with great-circle lengths, times from the transport mode's speed and
// one maneuver at each waypoint; a leg is named after the street of the data place nearest its end.
package com.here.android.mpa.routing;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.PlaceData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Route {
    private final List<GeoCoordinate> geometry = new ArrayList<>();
    private final List<Maneuver> maneuvers = new ArrayList<>();
    private final int length;
    private final int duration;

    Route(RoutePlan plan) {
        RouteOptions options = plan.getRouteOptions();
        RouteOptions.TransportMode mode = options.getTransportMode() == null
                ? RouteOptions.TransportMode.CAR : options.getTransportMode();
        int count = plan.getWaypointCount();
        int[] legs = new int[count];
        int total = 0;
        for (int i = 0; i < count; i++) {
            geometry.add(plan.getWaypoint(i).getOriginalPosition());
            if (i > 0) {
                legs[i - 1] = (int) Math.round(geometry.get(i - 1).distanceTo(geometry.get(i)));
                total += legs[i - 1];
            }
        }
        length = total;
        // The duration comes only from the mode's fixed speed and the straight-line length, so
        // RouteOptions' FASTEST or SHORTEST type and its road allowances never change the route or
        // its time here, unlike in the SDK.
        duration = (int) Math.round(total / mode.speed);
        Date time = new Date();
        long start = options.getTime(time) == RouteOptions.TimeType.ARRIVAL
                ? time.getTime() - duration * 1000L : time.getTime();
        int fromStart = 0;
        for (int i = 0; i < count; i++) {
            int previous = i == 0 ? 0 : legs[i - 1];
            fromStart += previous;
            int heading = bearing(i == count - 1 ? i - 1 : i);
            Maneuver.Icon icon = Maneuver.Icon.START;
            Maneuver.Action action = Maneuver.Action.NO_ACTION;
            Maneuver.Turn turn = Maneuver.Turn.NO_TURN;
            if (i == count - 1) {
                icon = Maneuver.Icon.END;
                action = Maneuver.Action.END;
            } else if (i > 0) {
                // Turn by the change of heading at the waypoint, positive to the right.
                int change = ((heading - bearing(i - 1)) % 360 + 540) % 360 - 180;
                int index = Math.min(4, (Math.abs(change) + 35) / 45);
                turn = change >= 0
                        ? new Maneuver.Turn[]{Maneuver.Turn.NO_TURN, Maneuver.Turn.LIGHT_RIGHT, Maneuver.Turn.QUITE_RIGHT, Maneuver.Turn.HEAVY_RIGHT, Maneuver.Turn.RETURN}[index]
                        : new Maneuver.Turn[]{Maneuver.Turn.NO_TURN, Maneuver.Turn.LIGHT_LEFT, Maneuver.Turn.QUITE_LEFT, Maneuver.Turn.HEAVY_LEFT, Maneuver.Turn.RETURN}[index];
                icon = change >= 0
                        ? new Maneuver.Icon[]{Maneuver.Icon.GO_STRAIGHT, Maneuver.Icon.LIGHT_RIGHT, Maneuver.Icon.QUITE_RIGHT, Maneuver.Icon.HEAVY_RIGHT, Maneuver.Icon.UTURN_RIGHT}[index]
                        : new Maneuver.Icon[]{Maneuver.Icon.GO_STRAIGHT, Maneuver.Icon.LIGHT_LEFT, Maneuver.Icon.QUITE_LEFT, Maneuver.Icon.HEAVY_LEFT, Maneuver.Icon.UTURN_LEFT}[index];
                action = turn == Maneuver.Turn.RETURN ? Maneuver.Action.UTURN
                        : plan.getWaypoint(i).getWaypointType() == RouteWaypoint.Type.STOP_WAYPOINT
                        ? Maneuver.Action.STOPOVER : Maneuver.Action.JUNCTION;
            }
            GeoCoordinate here = geometry.get(i);
            GeoBoundingBox box = boundingBox(geometry.subList(i, Math.min(count, i + 2)));
            Date startTime = new Date(start + Math.round(fromStart / mode.speed) * 1000L);
            int next = i == count - 1 ? 0 : legs[i];
            maneuvers.add(mode == RouteOptions.TransportMode.PUBLIC_TRANSPORT
                    ? new TransitManeuver(here, box, icon, action, turn, mode, heading, fromStart, previous, next, startTime)
                    : new Maneuver(here, box, icon, action, turn, mode, heading, fromStart, previous, next, startTime));
            maneuvers.get(i).nextRoadName = i == count - 1 ? null : PlaceData.nearest(geometry.get(i + 1)).getLocation().getAddress().getStreet();
            maneuvers.get(i).roadName = i == 0 ? null : maneuvers.get(i - 1).nextRoadName;
        }
    }

    /** Heading of the leg that starts at waypoint index, 0 to 359 degrees from north. */
    private int bearing(int index) {
        return index < 0 || index + 1 >= geometry.size() ? 0
                : (int) Math.round(geometry.get(index).getHeading(geometry.get(index + 1))) % 360;
    }

    private static GeoBoundingBox boundingBox(List<GeoCoordinate> points) {
        return GeoBoundingBox.getBoundingBoxContainingGeoCoordinates(points);
    }

    public List<Maneuver> getManeuvers() {
        return maneuvers;
    }

    public List<GeoCoordinate> getRouteGeometry() {
        return geometry;
    }

    public GeoBoundingBox getBoundingBox() {
        return boundingBox(geometry);
    }

    public GeoCoordinate getDestination() {
        return geometry.get(geometry.size() - 1);
    }

    /** Length in metres. */
    public int getLength() {
        return length;
    }

    /** Time to arrival of the whole route (the stand-in knows no traffic and no sub-legs). */
    public RouteTta getTtaExcludingTraffic(int subleg) {
        return new RouteTta(duration);
    }

    /** Straight legs use no transit operator's data. */
    public TransitRouteSourceAttribution getTransitRouteSourceAttribution() {
        return null;
    }
}
