/*
 * Turns a stored RouteEntity plus the places looked up for it into a Route2, computed
 * synchronously and returned as an already-completed future. The input list is positional: slot 0
 * is the origin place and slot i+1 belongs to connection i. Each connection's stored options and
 * travel mode are mapped onto an SDK RouteOptions, a missing place is rebuilt from the
 * connection's destination, and segments without a position are dropped. Finally the kept segments
 * are numbered in order before the Route2 is created.
 */
package app.routing.sync;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.here.android.mpa.common.TransitType;
import com.here.android.mpa.routing.RouteOptions;
import app.entity.factory.PlaceFactory;
import app.entity.factory.RouteCopier;
import app.entity.model.PlaceEntity;
import app.entity.model.Route2;
import app.entity.model.RouteEntity;
import app.sender.model.Destination;
import app.sender.model.Place2;
import app.sender.model.RouteConnection2;
import app.sender.model.RouteOptions2;
import app.sender.model.RouteOptions2.RouteOption;
import app.sender.model.TravelMode;

import java.util.ArrayList;
import java.util.List;

/**
* Builds a Route2 object from a list of route and place entities collected from the data repository.
*/
public class RouteOptionsBuilder implements AsyncFunction<List<PlaceEntity>, Route2> {

    /**
     * RouteEntity stored in the repository that corresponds with the current route.
     */
    public final RouteEntity route;

    /**
     * Constructor.
     *
     * @param owner      OptionsContinuation that creates this instance.
     * @param routeEntry RouteEntity stored in the repository that corresponds with the current
     *                   route.
     */
    public RouteOptionsBuilder(RouteRepository2 owner, RouteEntity routeEntry) {
        this.route = routeEntry;
    }

    /**
     * Input must be non-null and hold at least connections.size()+1 entries, otherwise get(i + 1)
     * throws; extra entries are ignored.
     */
    @Override
    public ListenableFuture<Route2> apply(List<PlaceEntity> input) {
        ArrayList<RouteSegment> sections = Lists.newArrayListWithCapacity(input.size());
        // An empty list or a null first slot yields no origin segment, so the route starts at the
        // first connection's place.
        if (!input.isEmpty() && input.get(0) != null) {
            // The origin segment uses default options, no via flag, zero travel time, and the
            // route's departure time as both its departure and arrival.
            sections.add(new RouteSegment(PlaceFactory.createPlace(input.get(0)), new RouteOptions(), false, 0, route.departureTime, route.departureTime));
        }

        if (route.connections != null) {
            for (int i = 0; i < route.connections.size(); i++) {
                RouteConnection2 connection = route.connections.get(i);
                PlaceEntity entry = input.get(i + 1);

                RouteOptions2 conOptions = connection.options;
                TravelMode conTransport = connection.transportationMode;
                int conTravelTime = connection.travelTime;
                long conDepartureTime = connection.departureTime;
                long conArrivalTime = connection.arrivalTime;
                boolean conViaFlag = connection.via;

                //Mapping RouteOptions2 to SDK RouteOptions
                RouteOptions routeOptions = new RouteOptions();
                // Without stored options the defaults of the new RouteOptions are kept; with them,
                // each option flag is copied to the matching allow setter.
                if (conOptions != null) {
                    routeOptions.setCarpoolAllowed(conOptions.isEnabled(RouteOption.CARPOOL));
                    routeOptions.setFerriesAllowed(conOptions.isEnabled(RouteOption.FERRIES));
                    routeOptions.setCarShuttleTrainsAllowed(conOptions.isEnabled(RouteOption.MOTORAIL_TRAINS));
                    routeOptions.setHighwaysAllowed(conOptions.isEnabled(RouteOption.MOTORWAYS));
                    routeOptions.setDirtRoadsAllowed(conOptions.isEnabled(RouteOption.UNPAVED_ROADS));
                    routeOptions.setTunnelsAllowed(conOptions.isEnabled(RouteOption.TUNNELS));
                    routeOptions.setTollRoadsAllowed(conOptions.isEnabled(RouteOption.TOLL_ROADS));
                    routeOptions.setParksAllowed(conOptions.isEnabled(RouteOption.PARKS));

                    //PUBLIC TRANSPORT
                    routeOptions.setPublicTransportTypeAllowed(TransitType.BUS_PUBLIC, conOptions.isEnabled(RouteOption.PT_BUSES));
                    // Together with the bus line above, only four transit types are set; other
                    // TransitType values keep their defaults.
                    routeOptions.setPublicTransportTypeAllowed(TransitType.RAIL_LIGHT, conOptions.isEnabled(RouteOption.PT_TRAMS));
                    routeOptions.setPublicTransportTypeAllowed(TransitType.RAIL_REGIONAL, conOptions.isEnabled(RouteOption.PT_TRAINS));
                    routeOptions.setPublicTransportTypeAllowed(TransitType.RAIL_METRO, conOptions.isEnabled(RouteOption.PT_UNDERGROUND));
                }

                //CalculationMode
                RouteOptions.TransportMode transportMode = null;
                // A null travel mode leaves transportMode null, and that null is still passed to
                // setTransportMode below.
                if (conTransport != null) {
                    switch (conTransport) {
                        case CAR:
                        // Any mode other than PEDESTRIAN and PUBLIC_TRANSPORT, including any other
                        // TravelMode constant, falls back to CAR.
                        default:
                            transportMode = RouteOptions.TransportMode.CAR;
                            break;
                        case PEDESTRIAN:
                            transportMode = RouteOptions.TransportMode.PEDESTRIAN;
                            break;
                        case PUBLIC_TRANSPORT:
                            transportMode = RouteOptions.TransportMode.PUBLIC_TRANSPORT;
                            break;
                    }
                }
                routeOptions.setTransportMode(transportMode);

                // A null entry is replaced by a place built from the connection's destination:
                // placeId as description text, locationTitle as both title and description.
                if (entry == null) {
                    Preconditions.checkNotNull(connection, "routeConnection must not be null");
                    Place2 newPlace = Place2.PlaceFactory.create();
                    Destination place2 = connection.destination;

                    newPlace.setDescriptionText(place2.placeId);
                    newPlace.setTitle(place2.locationTitle);
                    newPlace.setDescription(place2.locationTitle);
                    newPlace.setLocation(RouteCopier.copyWithBounds(place2.location));
                    // The entity behind the new Place2 becomes the entry checked and used below.
                    entry = newPlace.value;
                }

                // Places without a known position are skipped.
                if (entry.location != null && entry.location.position != null) {
                    // Each kept segment carries the connection's options, via flag, travel time,
                    // departure and arrival times, then takes the connection's status.
                    Place2 placeHolder = PlaceFactory.createPlace(entry);
                    RouteSegment element = new RouteSegment(placeHolder, routeOptions, conViaFlag, conTravelTime, conDepartureTime, conArrivalTime);
                    element.setStatus(connection.connectionStatus, true);
                    sections.add(element);
                }
            }
        }

        // Renumber segments consecutively from 0 in list order, skipping any whose index is -1 or
        // that are fixed; e.g. with the second of three fixed, the indexes become 0, unchanged, 1.
        int index = 0;
        for (RouteSegment element : sections) {
            if (element.index != -1 && !element.fixed) {
                element.index = index;
                index++;
            }
        }
        // The Route2 wraps the original stored entity with the rebuilt segments; nothing here runs
        // asynchronously.
        return Futures.immediateFuture(new Route2(route, sections));
    }
}
