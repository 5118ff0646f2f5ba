// Stand-in for the map SDK's RouteTta: the time a route takes.
package com.here.android.mpa.routing;

public class RouteTta {
    private final int duration;

    RouteTta(int duration) {
        this.duration = duration;
    }

    /** Duration in seconds. */
    public int getDuration() {
        return duration;
    }
}
