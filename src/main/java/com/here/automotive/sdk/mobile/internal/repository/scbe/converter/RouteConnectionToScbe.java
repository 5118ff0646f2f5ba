/*
 * Turns the app's RouteConnection2 into an scbe RouteConnection, the inverse of
 * RouteConnectionFromScbe. Route options become fourteen negated booleans, the travel mode and
 * connection status become scbe values, times and via are copied, and the destination's id, place
 * id, title and location fill flat fields of the result. The location goes through the shared
 * LocationMapper, so a location whose owner is a LocationHandler is written into that handler's
 * scbeLocation.
 */
package com.here.automotive.sdk.mobile.internal.repository.scbe.converter;

import com.google.common.base.Function;
import com.here.automotive.sdk.mobile.internal.repository.scbe.datamodel.RouteConnection;
import com.here.automotive.sdk.mobile.internal.repository.scbe.datamodel.ScbeConnectionStatus;
import com.here.automotive.sdk.mobile.internal.repository.scbe.datamodel.ScbeRouteOptions;

import app.sender.model.RouteConnection2;
import app.sender.model.RouteOptions2;

public class RouteConnectionToScbe implements Function<RouteConnection2, RouteConnection> {

    public final RouteConnectionMapper routeConnectionMapper;

    public RouteConnectionToScbe(RouteConnectionMapper outer) {
        routeConnectionMapper = outer;
    }

    @Override
    public RouteConnection apply(RouteConnection2 source) {
        RouteConnectionMapper mapper = routeConnectionMapper;
        if (source == null) {
            return null;
        }
        RouteConnection result = new RouteConnection();
        ScbeRouteOptions options = null;
        // Null options are sent as null, not as a ScbeRouteOptions.
        if (source.options != null) {
            options = new ScbeRouteOptions();
            // Each scbe flag is the negation of the option's enabled state, so an enabled option
            // is sent as false. RouteConnectionFromScbe negates again, so a round trip keeps the
            // same enabled set.
            options.trafficEnabledRouting = !source.options.isEnabled(RouteOptions2.RouteOption.TRAFFIC_ENABLED_ROUTING);
            options.motorways = !source.options.isEnabled(RouteOptions2.RouteOption.MOTORWAYS);
            options.tollRoads = !source.options.isEnabled(RouteOptions2.RouteOption.TOLL_ROADS);
            options.ferries = !source.options.isEnabled(RouteOptions2.RouteOption.FERRIES);
            options.tunnels = !source.options.isEnabled(RouteOptions2.RouteOption.TUNNELS);
            options.unpavedRoads = !source.options.isEnabled(RouteOptions2.RouteOption.UNPAVED_ROADS);
            options.motorailTrains = !source.options.isEnabled(RouteOptions2.RouteOption.MOTORAIL_TRAINS);
            options.carpool = !source.options.isEnabled(RouteOptions2.RouteOption.CARPOOL);
            options.timeBased = !source.options.isEnabled(RouteOptions2.RouteOption.TIME_BASED);
            options.parks = !source.options.isEnabled(RouteOptions2.RouteOption.PARKS);
            options.buses = !source.options.isEnabled(RouteOptions2.RouteOption.PT_BUSES);
            options.trains = !source.options.isEnabled(RouteOptions2.RouteOption.PT_TRAINS);
            options.trams = !source.options.isEnabled(RouteOptions2.RouteOption.PT_TRAMS);
            options.underground = !source.options.isEnabled(RouteOptions2.RouteOption.PT_UNDERGROUND);
        }
        result.options = options;
        String mode = null;
        // A null mode is sent as null and comes back from RouteConnectionFromScbe as CAR;
        // PEDESTRIAN and PUBLIC_TRANSPORT get their own strings, and every other mode is sent as
        // "car".
        if (source.transportationMode != null) {
            switch (source.transportationMode) {
                default:
                    mode = "car";
                    break;
                case PEDESTRIAN:
                    mode = "pedestrian";
                    break;
                case PUBLIC_TRANSPORT:
                    mode = "transit";
                    break;
            }
        }
        result.mode = mode;
        result.arrivalTime = source.arrivalTime;
        result.departureTime = source.departureTime;
        result.travelTime = source.travelTime;
        result.via = source.via;
        ScbeConnectionStatus connectionStatus = null;
        // ACTIVE becomes active and every other status becomes none; a null status stays null,
        // which RouteConnectionFromScbe reads back as INACTIVE.
        if (source.connectionStatus != null) {
            switch (source.connectionStatus) {
                default:
                    connectionStatus = ScbeConnectionStatus.none;
                    break;
                case ACTIVE:
                    connectionStatus = ScbeConnectionStatus.active;
                    break;
            }
        }
        result.connectionStatus = connectionStatus;
        // source.destination is dereferenced, so a RouteConnection2 without a destination cannot
        // be converted.
        result.destination = source.destination.id;
        result.placeId = source.destination.placeId;
        // Uses the one-argument convert, which fills a LocationHandler owner's scbeLocation when
        // there is one and otherwise creates a new Location.
        result.location = mapper.locationMapper.convert(source.destination.location);
        result.locationTitle = source.destination.locationTitle;
        return result;
    }
}
