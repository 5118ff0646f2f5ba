/*
 * Builds and copies HERE routing options. createOptions makes a single-route, fastest,
 * departure-timed option set for a transport mode. copyTransportAllowances carries over, from one
 * option set to another, only the allowances that matter to the given mode.
 */
package app.routing.sync;

import com.here.android.mpa.common.TransitType;
import com.here.android.mpa.routing.RouteOptions;

import app.geo.util.Singletons;

import java.util.Date;
import java.util.Objects;

public class RouteOptionsUtil {

    public static void copyTransportAllowances(RouteOptions src,
                                                      RouteOptions dst,
                                                      RouteOptions.TransportMode mode) {
        // Any null argument makes the copy a silent no-op and leaves dst unchanged.
        if ((src == null) || (dst == null) || (mode == null)) {
            return;
        }

        // Ferries are copied for every mode. The switch adds only the mode's own allowances, so a
        // mode with no case gets ferries alone.
        dst.setFerriesAllowed(src.areFerriesAllowed());

        switch (mode) {
            case CAR:
                dst.setTunnelsAllowed(src.areTunnelsAllowed());
                dst.setDirtRoadsAllowed(src.areDirtRoadsAllowed());
                dst.setHighwaysAllowed(src.areHighwaysAllowed());
                dst.setTollRoadsAllowed(src.areTollRoadsAllowed());
                dst.setCarShuttleTrainsAllowed(src.areCarShuttleTrainsAllowed());
                dst.setCarpoolAllowed(src.isCarpoolAllowed());
                break;
            case PEDESTRIAN:
                dst.setParksAllowed(src.areParksAllowed());
                break;
            // Only these four transit types are copied; any other transit type keeps whatever dst
            // already had.
            case PUBLIC_TRANSPORT:
                dst.setPublicTransportTypeAllowed(TransitType.BUS_PUBLIC,
                        src.isPublicTransportTypeAllowed(TransitType.BUS_PUBLIC));
                dst.setPublicTransportTypeAllowed(TransitType.RAIL_METRO,
                        src.isPublicTransportTypeAllowed(TransitType.RAIL_METRO));
                dst.setPublicTransportTypeAllowed(TransitType.RAIL_LIGHT,
                        src.isPublicTransportTypeAllowed(TransitType.RAIL_LIGHT));
                dst.setPublicTransportTypeAllowed(TransitType.RAIL_REGIONAL,
                        src.isPublicTransportTypeAllowed(TransitType.RAIL_REGIONAL));
                break;
        }
    }

    public static RouteOptions createOptions(long departureTime,
                                                    RouteOptions.TransportMode mode) {
        Objects.requireNonNull(Singletons.InstanceHolder.INSTANCE);
        RouteOptions options = new RouteOptions()
                .setRouteCount(1)
                .setRouteType(RouteOptions.Type.FASTEST)
                .setTime(new Date(departureTime), RouteOptions.TimeType.DEPARTURE)
                .setTransportMode(mode)
                .setCarpoolAllowed(false);
        // Dirt roads are turned off only for car routes, while carpool is off for every mode.
        if (mode == RouteOptions.TransportMode.CAR) {
            options.setDirtRoadsAllowed(false);
        }
        return options;
    }
}
