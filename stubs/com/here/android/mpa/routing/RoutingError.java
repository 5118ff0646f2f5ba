// Stand-in for the map SDK's RoutingError: the outcome of a route calculation.
package com.here.android.mpa.routing;

public enum RoutingError {
    NONE, INVALID_PARAMETERS, NO_END_POINT, GRAPH_DISCONNECTED, VIOLATES_OPTIONS
}
