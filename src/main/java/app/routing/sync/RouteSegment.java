/*
 * Holds one leg of a route: its destination place, routing options, computed map route, travel
 * time, time window, connection status and optional nested sub-segments. A segment is built either
 * fresh, with travel time 0 and the current time as start and end, or as a deep copy through the
 * copy constructor. The copy clones the route options and each sub-segment recursively but shares
 * the destination and the computed Route. Status changes can cascade down the sub-segment tree.
 */
package app.routing.sync;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.here.android.mpa.common.TransitType;
import com.here.android.mpa.routing.Route;
import com.here.android.mpa.routing.RouteOptions;

import app.geo.util.Singletons;
import app.routing.transit.RouteElement;
import app.sender.model.ConnectionStatus;
import app.sender.model.Place2;
import app.text.Helpers;

import java.util.List;
import java.util.Objects;

public class RouteSegment implements RouteElement {

    
    public Place2 destination;
    public int travelTime;
    public RouteOptions options;
    /**
     * New segments start INACTIVE; the copy constructor carries the source's status over instead.
     */
    public ConnectionStatus status = ConnectionStatus.INACTIVE;
    public Route route;
    public boolean fixed;

    public long startTime;
    public long endTime;
    /**
     * Null when the segment has no sections. getSections returns it as is, so callers must handle
     * null.
     */
    public List<RouteSegment> subSegments;
    /**
     * Set only by the copy constructor, so a fresh segment starts at index 0.
     */
    public int index;

    public RouteSegment(Place2 destination, RouteOptions options, boolean fixed) {
        // Reads the clock twice, so start and end can differ by a millisecond.
        this(destination, options, fixed, 0, System.currentTimeMillis(), System.currentTimeMillis());
    }

    public RouteSegment(Place2 destination,
                 RouteOptions options,
                 boolean fixed,
                 int travelTime,
                 long startTime, long endTime) {
        super();
        // Destination must be non-null because isCar, isUserLocation and toString dereference it.
        // Options may be null.
        Preconditions.checkNotNull(destination, "destination must not be null");
        this.destination = destination;
        this.options = options;
        this.fixed = fixed;
        this.travelTime = travelTime;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public RouteSegment(RouteSegment routeSegment) {
        Preconditions.checkNotNull(routeSegment, "routeSegment must not be null");
        this.destination = routeSegment.destination;
        // Copy the route options
        RouteOptions srcOptions = routeSegment.options;
        if (srcOptions == null) {
            this.options = null;
        } else {
            // Throws NullPointerException before any RouteOptions is built when the singleton
            // holder's INSTANCE is null.
            Objects.requireNonNull(Singletons.InstanceHolder.INSTANCE);
            // Only the flags below and the four listed transit types are copied; every other
            // RouteOptions setting keeps its default.
            this.options = new RouteOptions();
            this.options.setParksAllowed(srcOptions.areParksAllowed());
            this.options.setHighwaysAllowed(srcOptions.areHighwaysAllowed());
            this.options.setFerriesAllowed(srcOptions.areFerriesAllowed());
            this.options.setCarpoolAllowed(srcOptions.isCarpoolAllowed());
            this.options.setCarShuttleTrainsAllowed(srcOptions.areCarShuttleTrainsAllowed());
            this.options.setTunnelsAllowed(srcOptions.areTunnelsAllowed());
            this.options.setDirtRoadsAllowed(srcOptions.areDirtRoadsAllowed());
            this.options.setTollRoadsAllowed(srcOptions.areTollRoadsAllowed());
            this.options.setPublicTransportTypeAllowed(TransitType.BUS_PUBLIC, srcOptions.isPublicTransportTypeAllowed(TransitType.BUS_PUBLIC));
            this.options.setPublicTransportTypeAllowed(TransitType.RAIL_METRO, srcOptions.isPublicTransportTypeAllowed(TransitType.RAIL_METRO));
            this.options.setPublicTransportTypeAllowed(TransitType.RAIL_LIGHT, srcOptions.isPublicTransportTypeAllowed(TransitType.RAIL_LIGHT));
            this.options.setPublicTransportTypeAllowed(TransitType.RAIL_REGIONAL, srcOptions.isPublicTransportTypeAllowed(TransitType.RAIL_REGIONAL));
        }

        if (this.options != null) {
            // Transport mode is read from the source through getTransportMode. It is skipped when
            // the source had no options, so the copy's options stay null too.
            this.options.setTransportMode(routeSegment.getTransportMode());
        }
        // The Route and destination objects are shared, not cloned, so changes to either object
        // show in both segments.
        this.route = routeSegment.route;
        this.fixed = routeSegment.fixed;
        this.travelTime = routeSegment.travelTime;
        this.startTime = routeSegment.startTime;
        this.endTime = routeSegment.endTime;
        this.status = routeSegment.status;
        this.index = routeSegment.index;
        // Copy sections recursively
        List<RouteSegment> segmentSections = routeSegment.subSegments;
        // Each child is copied through this constructor, so the whole tree is duplicated.
        // Lists.newArrayList materializes the lazy Iterables.transform view at once, which keeps
        // it from re-copying on every iteration.
        if (segmentSections != null) {
            this.subSegments = Lists.newArrayList(Iterables.transform(segmentSections,
                    new Function<RouteSegment, RouteSegment>() {

                        @Override
                        public RouteSegment apply(RouteSegment input) {
                            return new RouteSegment(input);
                        }
                    }));
        }
    }

    @Override
    public List<RouteSegment> getSections() {
        return subSegments;
    }

    @Override
    public void setRoute(Route route) {
        // A null route is rejected, so this setter cannot clear a route; only the copy constructor
        // can leave route null.
        Preconditions.checkNotNull(route, "mapRoute must not be null");
        this.route = route;
    }

    @Override
    public RouteOptions.TransportMode getTransportMode() {
        // Returns null when the segment has no options.
        return options != null ? options.getTransportMode() : null;
    }

    @Override
    public boolean isCar() {
        return destination.getType() == Place2.PlaceType.CAR;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public int getTravelTime() {
        return travelTime;
    }

    @Override
    public boolean isFixed() {
        return fixed;
    }

    @Override
    public RouteOptions getOptions() {
        return options;
    }

    @Override
    public ConnectionStatus getStatus() {
        return status;
    }

    @Override
    public Route getRoute() {
        return route;
    }

    @Override
    public Place2 getDestination() {
        return destination;
    }

    public boolean isUserLocation() {
        return destination.getType() == Place2.PlaceType.USER_LOCATION;
    }

    public void setStatus(ConnectionStatus status) {
        setStatus(status, true);
    }

    public void setStatus(ConnectionStatus status, boolean force) {
        Preconditions.checkNotNull(status, "status must not be null");
        this.status = status;
        // With force, every descendant gets the status, because each child is set through the
        // one-argument overload, which forces again. For example, setStatus(INACTIVE) on a root
        // reaches its children and grandchildren. Without force, only this segment changes.
        if (force && subSegments != null) {
            // Propagate status to all child routeSegments
            for (RouteSegment routeSegment : subSegments) {
                routeSegment.setStatus(status);
            }
        }
    }

    public void setTransportMode(RouteOptions.TransportMode transportMode) {
        // Options are created on demand, so a segment built with null options ends up with default
        // RouteOptions carrying just this transport mode.
        if (options == null) {
            Objects.requireNonNull(Singletons.InstanceHolder.INSTANCE);
            options = new RouteOptions();
        }
        options.setTransportMode(transportMode);
    }

    @Override
    public String toString() {
        // Shows only the destination id, travel time, status and index; options, route, times and
        // sub-segments are left out.
        return Helpers.newBuilder("RouteSegment{destination=")
                .append(destination.getId())
                .append("; ")
                .append(", travelTime=")
                .append(travelTime)
                .append(", status=")
                .append(status)
                .append(", index=")
                .append(index)
                .append('}')
                .toString();
    }
}
