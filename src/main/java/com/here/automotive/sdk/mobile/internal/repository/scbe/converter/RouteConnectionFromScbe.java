/*
 * Turns an scbe RouteConnection into the app's RouteConnection2, reaching the LocationMapper
 * through the injected RouteConnectionMapper. A Destination is built from the destination id and
 * given the place id, the title and the converted location, then wrapped in the result. Route
 * option flags are negated back into the enabled set, the mode string and the connection status
 * enum are mapped to app enums with defaults, and times and via are copied as they are.
 */
package com.here.automotive.sdk.mobile.internal.repository.scbe.converter;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.here.automotive.sdk.mobile.internal.repository.scbe.datamodel.RouteConnection;

import app.sender.model.ConnectionStatus;
import app.sender.model.Destination;
import app.sender.model.RouteConnection2;
import app.sender.model.RouteOptions2;
import app.sender.model.TravelMode;

public class RouteConnectionFromScbe implements Function<RouteConnection, RouteConnection2> {

    public final RouteConnectionMapper routeConnectionMapper;

    public RouteConnectionFromScbe(RouteConnectionMapper outer) {
        routeConnectionMapper = outer;
    }

    @Override
    public RouteConnection2 apply(RouteConnection source) {
        RouteConnectionMapper mapper = routeConnectionMapper;
        if (source == null) {
            return null;
        }
        Destination destination = new Destination(source.destination);
        destination.placeId = source.placeId;
        // Passes destination.location as the target so an existing Location2 is refilled; a null
        // source.location makes destination.location null.
        destination.location = mapper.locationMapper.convert(source.location, destination.location);
        destination.locationTitle = source.locationTitle;
        RouteConnection2 result = new RouteConnection2(destination);

        if (source.options != null && result.options != null) {
            // Clearing first leaves the enabled set shaped only by the fourteen flags below; for
            // example, ferries false calls setEnabled(FERRIES, true).
            result.options.enabledOptions.clear();
            // Negating undoes the negation in RouteConnectionToScbe.
            result.options.setEnabled(RouteOptions2.RouteOption.TRAFFIC_ENABLED_ROUTING, !source.options.trafficEnabledRouting);
            result.options.setEnabled(RouteOptions2.RouteOption.MOTORWAYS, !source.options.motorways);
            result.options.setEnabled(RouteOptions2.RouteOption.TOLL_ROADS, !source.options.tollRoads);
            result.options.setEnabled(RouteOptions2.RouteOption.FERRIES, !source.options.ferries);
            result.options.setEnabled(RouteOptions2.RouteOption.TUNNELS, !source.options.tunnels);
            result.options.setEnabled(RouteOptions2.RouteOption.UNPAVED_ROADS, !source.options.unpavedRoads);
            result.options.setEnabled(RouteOptions2.RouteOption.MOTORAIL_TRAINS, !source.options.motorailTrains);
            result.options.setEnabled(RouteOptions2.RouteOption.CARPOOL, !source.options.carpool);
            result.options.setEnabled(RouteOptions2.RouteOption.TIME_BASED, !source.options.timeBased);
            result.options.setEnabled(RouteOptions2.RouteOption.PARKS, !source.options.parks);
            result.options.setEnabled(RouteOptions2.RouteOption.PT_BUSES, !source.options.buses);
            result.options.setEnabled(RouteOptions2.RouteOption.PT_TRAINS, !source.options.trains);
            result.options.setEnabled(RouteOptions2.RouteOption.PT_TRAMS, !source.options.trams);
            result.options.setEnabled(RouteOptions2.RouteOption.PT_UNDERGROUND, !source.options.underground);
        }

        TravelMode travelMode;
        // Matching is exact and case-sensitive: "pedestrian" and "transit" get their own modes,
        // while "car", any other string and null all become CAR.
        if ("pedestrian".equals(source.mode)) {
            travelMode = TravelMode.PEDESTRIAN;
        } else if ("transit".equals(source.mode)) {
            travelMode = TravelMode.PUBLIC_TRANSPORT;
        } else {
            travelMode = TravelMode.CAR;
        }
        result.transportationMode = Preconditions.checkNotNull(travelMode, "Mode must not be null");
        result.arrivalTime = source.arrivalTime;
        result.departureTime = source.departureTime;
        result.travelTime = source.travelTime;
        result.via = source.via;
        // Starting at INACTIVE means a null status and none both end as INACTIVE; only active
        // changes it to ACTIVE.
        ConnectionStatus connectionStatus = ConnectionStatus.INACTIVE;
        if (source.connectionStatus != null) {
            switch (source.connectionStatus) {
                case none:
                    break;
                case active:
                    connectionStatus = ConnectionStatus.ACTIVE;
                    break;
            }
        }

        result.connectionStatus = Preconditions.checkNotNull(connectionStatus, "Connection status must not be null");

        return result;
    }
}
