/*
 * Builds scbe records for cars, places and routes from the app's entity models, filling the given
 * target or a new one when it is null. One GeoMapper, LocationMapper and RouteConnectionMapper are
 * built together, and the same LocationMapper serves both the direct location fields and, through
 * RouteConnectionMapper, each route connection. Each convert copies ids, timestamps and flags
 * directly, maps enums to lowercase strings or scbe enums, and copies collections into new lists
 * through the per-item converters.
 */
package com.here.automotive.sdk.mobile.internal.repository.scbe.converter;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.here.automotive.sdk.mobile.internal.repository.scbe.datamodel.RouteConnection;
import com.here.automotive.sdk.mobile.internal.repository.scbe.datamodel.ScbeRouteStatus;
import com.here.automotive.sdk.mobile.internal.repository.scbe.datamodel.myCar;
import com.here.automotive.sdk.mobile.internal.repository.scbe.datamodel.myCarPlace;
import com.here.automotive.sdk.mobile.internal.repository.scbe.datamodel.myCarRoute;
import com.here.scbedroid.datamodel.Category;

import app.sender.model.PlaceCategory;
import app.sender.model.RouteConnection2;
import app.entity.model.Car;
import app.entity.model.PlaceEntity;
import app.entity.model.RouteEntity;

import java.util.List;
import java.util.Set;

/**
 * Maps entities to their corresponding {@link myCar}, {@link myCarPlace}
 * and {@link myCarRoute}.
 */
public class ScbeEntityMapper {
    public final LocationMapper locationMapper;
    public final RouteConnectionMapper routeConnectionMapper;

    /**
     * The route connection mapper gets this same LocationMapper, so every location conversion here
     * goes through one instance.
     */
    public ScbeEntityMapper() {
        locationMapper = new LocationMapper(new GeoMapper());
        routeConnectionMapper = new RouteConnectionMapper(locationMapper);
    }

    /**
     * source must not be null; target is filled and returned, or a new myCar when target is null.
     * id.orNull() sends an absent id as null.
     */
    public final myCar convert(Car source, myCar target) {
        if (target == null) {
            target = new myCar();
        }
        myCar result = target;
        result.id = source.id.orNull();
        result.clientId = source.entityId;
        result.updatedTime = source.lastUpdated;
        result.locallyModified = source.isModifiedLocally;
        result.name = source.name;
        result.description = source.description;
        result.location = locationMapper.convert(source.location);

        String movementState = null;
        // PARKED and MOVING become "parked" and "moving"; a null state or any other value leaves
        // status null.
        if (source.state != null) {
            switch (source.state) {
                case PARKED:
                    movementState = "parked";
                    break;
                case MOVING:
                    movementState = "moving";
                    break;
            }
        }
        result.status = movementState;
        // An absent fuel level is sent as 0.
        result.fuelLevel = source.fuelLevel.or(0d);

        return result;
    }

    public final myCarPlace convert(PlaceEntity source, myCarPlace target) {
        if (target == null) {
            target = new myCarPlace();
        }
        myCarPlace result = target;
        result.id = source.id.orNull();
        result.clientId = source.entityId;
        result.updatedTime = source.lastUpdated;
        result.locallyModified = source.isModifiedLocally;
        result.previousDestination = source.pinned;
        result.placeId = source.placeId;
        result.name = source.getDisplayName();
        // A favorite place is flagged with "FAV" and a non-favorite with the empty string, never
        // null.
        result.favoritePlaceId = source.favorite ? "FAV" : "";
        result.location = locationMapper.convert(source.location);
        result.lastTimeUsed = source.lastTimeUsed;
        // A use frequency of 0 is sent as null, so 3 stays 3 but 0 clears visitFrequency.
        result.visitFrequency = source.useFrequency == 0 ? null : source.useFrequency;

        // Lists.newArrayList copies the lazy transformed view into a new list at once; a null
        // sender list stays null, and an empty one becomes an empty list.
        result.senders = source.senders == null ? null : Lists.newArrayList(Iterables.transform(source.senders, new SenderInfoToScbe()));
        result.locationTitle = source.locationTitle;

        String category = null;
        // HOME and WORK become "home" and "work"; any other type or null leaves category null.
        if (source.type != null) {
            switch (source.type) {
                case HOME:
                    category = "home";
                    break;
                case WORK:
                    category = "work";
                    break;
            }
        }
        result.category = category;
        Set<PlaceCategory> categories = source.categories;
        List<Category> scbeCategories = null;
        // An empty category set is sent as null, the same as a missing one.
        if (categories != null && categories.size() > 0) {
            scbeCategories = Lists.newArrayList(Iterables.transform(categories, new PlaceCategoryToScbe()));
        }
        result.categories = scbeCategories;

        return result;
    }

    public final myCarRoute convert(RouteEntity source, myCarRoute target) {
        if (target == null) {
            target = new myCarRoute();
        } else {
            // ACTIVE maps to active, any other status to none, and a null status to null.
            ScbeRouteStatus myCarRouteStatus = null;
            if (source.status != null) {
                switch (source.status) {
                    default:
                        myCarRouteStatus = ScbeRouteStatus.none;
                        break;
                    case ACTIVE:
                        myCarRouteStatus = ScbeRouteStatus.active;
                        break;
                }
            }
            target.routeStatus = myCarRouteStatus;
        }
        myCarRoute result = target;

        result.id = source.id.orNull();
        result.clientId = source.entityId;
        result.routeId = source.extraDetail;
        result.updatedTime = source.lastUpdated;
        result.locallyModified = source.isModifiedLocally;
        result.name = source.name;
        result.favorite = source.favorite;
        result.lastTimeUsed = source.lastTimeUsed;
        result.useFrequency = source.useFrequency;
        result.senders = source.senders == null ? null : Lists.newArrayList(Iterables.transform(source.senders, new SenderInfoToScbe()));
        result.departureTime = source.departureTime;
        result.arrivalTime = source.arrivalTime;
        result.averageTravelTime = source.averageTravelTime;
        result.origin = source.originId;
        result.destination = source.destinationId;
        List<RouteConnection2> connections = source.connections;
        List<RouteConnection> scbeConnections = null;
        // An empty connection list is sent as null; each connection is converted with the shared
        // RouteConnectionMapper.
        if (connections != null && !connections.isEmpty()) {
            scbeConnections = Lists.newArrayList(Iterables.transform(connections, new RouteConnectionToScbe(routeConnectionMapper)));
        }
        result.connections = scbeConnections;
        return result;
    }

}
