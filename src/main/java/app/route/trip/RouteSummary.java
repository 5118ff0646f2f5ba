/*
 * Value record for one step of a route. Every field is final and set once in the constructor.
 * Serializable lets a RouteSummary be placed in Android bundles or intents.
 */
package app.route.trip;

import java.io.Serializable;

public class RouteSummary implements Serializable {
    public final int index;
    public final int startOffset;
    public final String roadName;
    public final String direction;
    public final String instruction;
    public final int duration;
    public final double latitude;
    public final double longitude;

    /**
     * Values are stored exactly as given, with no validation; null strings are accepted.
     */
    public RouteSummary(int index, int startOffset, String roadName, String direction, String instruction, int duration, double latitude, double longitude) {
        this.index = index;
        this.startOffset = startOffset;
        this.roadName = roadName;
        this.direction = direction;
        this.instruction = instruction;
        this.duration = duration;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
