/*
 * Location2 helpers: copyWithBounds clones a location and, when it has a position but no area,
 * gives the clone a zero-size bounding box at that point; createEmpty builds one with a null
 * position.
 */
package app.entity.factory;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;

import app.sender.model.Location2;

public class RouteCopier extends Location2.Options {

    public static Location2 copyWithBounds(Location2 locationInfo) {
        if (locationInfo == null) {
            return null;
        }
        locationInfo = locationInfo.clone();
        if (locationInfo.area == null) {
            final GeoCoordinate position = locationInfo.position;
            if (position != null) {
                locationInfo.area = new GeoBoundingBox(position, position);
            }
        }
        return locationInfo;
    }

    public static Location2 createEmpty() {
        // The cast selects the constructor overload that takes a GeoCoordinate.
        return new Location2((GeoCoordinate) null);
    }
}
