/*
 * Wraps a stored RouteEntity and its ordered legs, and answers the RouteBase queries (length,
 * travel time, status, place) from those legs. The legs are written back into the entity only when
 * getEntity is called. Leg 0 is the origin and every later leg is one connection, so most counts
 * and checks start at index 1 or need at least two legs. Changing the entity's status or favorite
 * flag sets dirty, while pinned and refreshed change without it. The copy constructor gives the
 * copy its own entity and legs, but the copy shares the owner place.
 */
package app.entity.model;

import com.here.android.mpa.common.TransitType;
import com.here.android.mpa.routing.Route;
import com.here.android.mpa.routing.RouteOptions;
import com.here.automotive.sdk.mobile.internal.module.RouteEditor;

import app.routing.sync.RouteSegment;
import app.routing.transit.RouteBase;
import app.routing.transit.RouteElement;
import app.routing.transit.RouteTag;
import app.sender.model.ConnectionStatus;
import app.sender.model.Destination;
import app.sender.model.Place2;
import app.sender.model.RouteConnection2;
import app.sender.model.RouteOptions2;
import app.sender.model.RouteOptions2.RouteOption;
import app.sender.model.TravelMode;

import java.util.ArrayList;
import java.util.List;

/**
 * A route of the app: the stored RouteEntity and its legs (RouteSegment), the first leg being the
 * origin. dirty marks local changes not yet stored.
 */
public class Route2 extends RouteBase {

    /**
     * Its originId, connections and destinationId are stale until getEntity rebuilds them from
     * segments.
     */
    public RouteEntity entity;
    /**
     * Index 0 is the origin leg. getRawElements hands out this same list, so callers can read and
     * change it directly.
     */
    public List<RouteSegment> segments;
    /**
     * Set by setStatus and setFavoriteState; nothing in this class clears it.
     */
    public boolean dirty;
    public boolean pinned;
    public boolean refreshed;
    /**
     * The place a placeholder route stands for; null for a route of its own.
     */
    public PlaceEntity owner;
    /**
     * Created lazily by getTag. The copy constructor does not copy it, so a copy builds its own
     * editor.
     */
    public RouteTag tag;

    /**
     * Keeps the caller's list itself rather than a copy, so the caller's later changes show up in
     * this route.
     */
    public Route2(RouteEntity entity, List<RouteSegment> segments) {
        this.entity = entity;
        this.segments = segments;
    }

    public Route2(List<RouteSegment> segments) {
        this(new RouteEntity(), segments);
    }

    /**
     * Copies the entity and every leg, so changes to the copy leave this route untouched.
     */
    public Route2(Route2 route) {
        // entity.clone and copySegments make the copy independent of this route; tag stays null.
        this(route.entity.clone(), copySegments(route.segments));
        this.dirty = route.dirty;
        this.pinned = route.pinned;
        this.refreshed = route.refreshed;
        // The owner place is shared, not copied.
        this.owner = route.owner;
    }

    public static List<RouteSegment> copySegments(List<RouteSegment> segments) {
        List<RouteSegment> copy = new ArrayList<>(segments.size());
        for (RouteSegment segment : segments) {
            // Each leg is copied through RouteSegment's copy constructor, keeping the order and
            // size of the list.
            copy.add(new RouteSegment(segment));
        }
        return copy;
    }

    /**
     * Writes the legs into the entity before handing it out: the origin's key, one connection per
     * leg after it, and the last leg's key as destination (the reverse of RouteOptionsBuilder).
     */
    public RouteEntity getEntity() {
        // With no legs, the entity is returned as stored, keeping its earlier origin, connections
        // and destination.
        if (!segments.isEmpty()) {
            // The origin leg's destination value must be a PlaceEntity, or this cast throws
            // ClassCastException.
            entity.originId = ((PlaceEntity) segments.get(0).destination.value).getEntityKey();
            List<RouteConnection2> connections = new ArrayList<>();
            for (int i = 1; i < segments.size(); i++) {
                connections.add(toConnection(segments.get(i)));
            }
            entity.connections = connections;
            // With only the origin leg, connections is empty and destinationId becomes null. Three
            // legs give two connections, and the destination is the last connection's destination
            // id.
            entity.destinationId = connections.isEmpty() ? null : connections.get(connections.size() - 1).destination.id;
        }
        return entity;
    }

    /**
     * Maps one leg to a stored connection. Routing options become on/off flags, the transport mode
     * becomes a TravelMode, and the times, fixed flag and status are copied.
     */
    public static RouteConnection2 toConnection(RouteSegment segment) {
        RouteConnection2 connection = new RouteConnection2(new Destination(segment.destination));
        RouteOptions options = segment.options;
        // Without routing options, the connection keeps the flags its RouteOptions2 started with.
        if (options != null) {
            RouteOptions2 enabled = connection.options;
            enabled.setEnabled(RouteOption.CARPOOL, options.isCarpoolAllowed());
            enabled.setEnabled(RouteOption.FERRIES, options.areFerriesAllowed());
            enabled.setEnabled(RouteOption.MOTORAIL_TRAINS, options.areCarShuttleTrainsAllowed());
            enabled.setEnabled(RouteOption.MOTORWAYS, options.areHighwaysAllowed());
            enabled.setEnabled(RouteOption.UNPAVED_ROADS, options.areDirtRoadsAllowed());
            enabled.setEnabled(RouteOption.TUNNELS, options.areTunnelsAllowed());
            enabled.setEnabled(RouteOption.TOLL_ROADS, options.areTollRoadsAllowed());
            enabled.setEnabled(RouteOption.PARKS, options.areParksAllowed());
            // Four transit types are read, one per option: bus, light rail as trams, regional rail
            // as trains, and metro as underground.
            enabled.setEnabled(RouteOption.PT_BUSES, options.isPublicTransportTypeAllowed(TransitType.BUS_PUBLIC));
            enabled.setEnabled(RouteOption.PT_TRAMS, options.isPublicTransportTypeAllowed(TransitType.RAIL_LIGHT));
            enabled.setEnabled(RouteOption.PT_TRAINS, options.isPublicTransportTypeAllowed(TransitType.RAIL_REGIONAL));
            enabled.setEnabled(RouteOption.PT_UNDERGROUND, options.isPublicTransportTypeAllowed(TransitType.RAIL_METRO));
        }
        RouteOptions.TransportMode mode = segment.getTransportMode();
        // Only pedestrian and public transport are mapped. Any other mode leaves
        // transportationMode as RouteConnection2 set it.
        if (mode == RouteOptions.TransportMode.PEDESTRIAN) {
            connection.transportationMode = TravelMode.PEDESTRIAN;
        } else if (mode == RouteOptions.TransportMode.PUBLIC_TRANSPORT) {
            connection.transportationMode = TravelMode.PUBLIC_TRANSPORT;
        }
        connection.travelTime = segment.travelTime;
        connection.departureTime = segment.startTime;
        connection.arrivalTime = segment.endTime;
        // A fixed leg is stored as a via point.
        connection.via = segment.fixed;
        connection.connectionStatus = segment.status;
        return connection;
    }

    /**
     * The legs that are not fixed via points, in order.
     */
    public static List<RouteSegment> getSegments(List<RouteSegment> segments) {
        List<RouteSegment> result = new ArrayList<>();
        for (RouteSegment segment : segments) {
            if (!segment.fixed) {
                result.add(segment);
            }
        }
        return result;
    }

    /**
     * Sets the route status and gives the leg at segmentIndex the matching connection status.
     */
    public void setStatus(RouteEntity.RouteStatus status, int segmentIndex) {
        // The entity status is always set. An out-of-range index, such as -1 from getSegmentIndex,
        // leaves the legs unchanged but still marks the route dirty. Any status other than ACTIVE
        // maps to INACTIVE for the leg.
        entity.setStatus(status);
        if (segmentIndex >= 0 && segmentIndex < segments.size()) {
            segments.get(segmentIndex).setStatus(status == RouteEntity.RouteStatus.ACTIVE
                    ? ConnectionStatus.ACTIVE : ConnectionStatus.INACTIVE, true);
        }
        dirty = true;
    }

    public void setFavoriteState(boolean favorite) {
        entity.favorite = favorite;
        dirty = true;
    }

    public boolean isRefreshed() {
        return refreshed;
    }

    public void setRefreshed(boolean refreshed) {
        this.refreshed = refreshed;
    }

    public boolean hasDestination() {
        // True when there is an origin plus at least one further leg.
        return segments.size() > 1;
    }

    public boolean isPlaceholder() {
        return owner != null;
    }

    /**
     * A route that was never stored has no id yet.
     */
    public boolean isTemporary() {
        return !entity.id.isPresent();
    }

    /**
     * The index of the active leg, or -1 when no leg after the origin is active.
     */
    public int getSegmentIndex() {
        RouteElement element = getActiveElement();
        return element != null ? element.getIndex() : -1;
    }

    public List<RouteOptions.TransportMode> getTransportModes() {
        List<RouteOptions.TransportMode> modes = new ArrayList<>();
        for (RouteSegment segment : segments) {
            modes.add(segment.getTransportMode());
        }
        return modes;
    }

    /**
     * Identifies the route by its places and transport modes, so that two loads of the same trip
     * match; empty for a route without legs.
     */
    public String getRouteHash() {
        StringBuilder hash = new StringBuilder();
        for (RouteSegment segment : segments) {
            // Names, times and statuses are left out, so changing them keeps the hash. For
            // example, places a and b travelled by CAR and then PEDESTRIAN give
            // a/CAR;b/PEDESTRIAN;.
            hash.append(segment.destination.getId()).append('/').append(segment.getTransportMode()).append(';');
        }
        return hash.toString();
    }

    public void setSegments(List<RouteSegment> segments) {
        // Replaces the list as given, without copying it or setting dirty.
        this.segments = segments;
    }

    /**
     * The number of legs after the origin still to travel (ACTIVE).
     */
    public int getPendingCount() {
        int pending = 0;
        for (int i = 1; i < segments.size(); i++) {
            if (segments.get(i).status == app.sender.model.ConnectionStatus.ACTIVE) {
                pending++;
            }
        }
        return pending;
    }

    public boolean isCalculated() {
        // Needs a destination leg and a computed Route on every leg after the origin; the origin's
        // route is never checked.
        if (segments.size() < 2) return false;
        for (int i = 1; i < segments.size(); i++) {
            if (segments.get(i).route == null) return false;
        }
        return true;
    }

    @Override
    public boolean isValid() {
        // Uses the same two-leg minimum as hasDestination, plus a non-null entity and leg list.
        return entity != null && segments != null && segments.size() > 1;
    }

    @Override
    public RouteEntity.RouteStatus getStatus() {
        return entity.status;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends RouteElement> List<T> getRawElements() {
        // The list is returned uncast at runtime, so reading it as anything other than
        // RouteSegment or a supertype throws ClassCastException.
        return (List<T>) segments;
    }

    @Override
    public long getTravelTime() {
        long travelTime = 0;
        for (RouteSegment segment : segments) {
            // Every leg adds its stored travelTime, including the origin leg.
            travelTime += segment.travelTime;
        }
        return travelTime;
    }

    @Override
    public long getLength() {
        long length = 0;
        for (RouteSegment segment : segments) {
            Route route = segment.route;
            // Legs without a computed route add nothing, so a partly calculated route reports a
            // shorter length.
            if (route != null) {
                length += route.getLength();
            }
        }
        return length;
    }

    @Override
    public long getDuration() {
        // The span runs from the first leg's startTime to the last leg's endTime. For example, a
        // start of 1000 and an end of 4600 give 3600, in the same unit as those fields.
        return segments.isEmpty() ? 0 : segments.get(segments.size() - 1).endTime - segments.get(0).startTime;
    }

    @Override
    public int getSize() {
        return segments.size();
    }

    @Override
    public String getName() {
        return entity.name;
    }

    @Override
    public String getPrefix() {
        // Never null: a missing extraText gives an empty string.
        return entity.extraText != null ? entity.extraText : "";
    }

    /**
     * The editor that runs route operations on this route; made on first use.
     */
    @Override
    public RouteTag getTag() {
        if (tag == null) {
            tag = new RouteEditor(this);
        }
        return tag;
    }

    @Override
    public Place2 getPlace() {
        // Returns null without legs; with only the origin leg, it returns the origin place.
        return segments.isEmpty() ? null : segments.get(segments.size() - 1).destination;
    }

    @Override
    public String getId() {
        // Returns null for a temporary route that has no id.
        return entity.id.orNull();
    }

    @Override
    public int getRank() {
        return entity.useFrequency;
    }

    @Override
    public long getTimestamp() {
        return entity.lastTimeUsed;
    }

    @Override
    public boolean isPinned() {
        return pinned;
    }

    @Override
    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    @Override
    public boolean isRunning() {
        return entity.status == RouteEntity.RouteStatus.ACTIVE;
    }

    @Override
    public boolean isPaused() {
        // A route is paused only when it is inactive while one leg is still active; an inactive
        // route with no active leg is not paused.
        return entity.status == RouteEntity.RouteStatus.INACTIVE && getActiveElement() != null;
    }

    @Override
    public boolean isCompleted() {
        // Every leg, the origin included, must be INACTIVE, so a route without legs counts as
        // completed.
        for (RouteSegment segment : segments) {
            if (segment.status != ConnectionStatus.INACTIVE) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Route2 copy() {
        return new Route2(this);
    }

    @Override
    public String toString() {
        // Leaves out pinned, refreshed, owner and tag.
        return "Route2{entity=" + entity + ", segments=" + segments + ", dirty=" + dirty + '}';
    }
}
