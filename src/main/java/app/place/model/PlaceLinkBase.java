/*
 * Common base for items shown as place links. It holds a name and a Type2 kind tag that each
 * subclass constructor sets. It also supplies neutral defaults (null coordinate, zero rank, score
 * and timestamp, empty subtitle) that subclasses override.
 */
package app.place.model;

import com.here.android.mpa.common.GeoCoordinate;

public abstract class PlaceLinkBase {
    public String name;
    public Type2 kind;

    public GeoCoordinate getCoordinate2() {
        return null;
    }

    public int getRank() {
        return 0;
    }

    public double getScore() {
        return 0.0d;
    }

    public String getSubtitle() {
        return "";
    }

    public long getTimestamp() {
        return 0;
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void setCoordinate(GeoCoordinate geoCoordinate) {
    }

    public enum Type2 {
        Invalid,
        PlaceLink,
        Place,
        FavoritePlace,
        CarInfo,
        MyCarPlace,
        UserLocation,
        Route,
        Maneuver,
        CarRoute,
        RouteConnection,
        PolyLine,
        CLE,
        UserPicked,
        CarLocation,
        TrafficIncident
    }
}
