/*
 * Two ways to travel: in a car or on foot.
 */
package app.routing.sync;

public enum TravelMode {
        IN_CAR,
        WALKING
}
