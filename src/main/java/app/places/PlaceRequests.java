/*
 * Builds Place2 requests pinned to a single coordinate: a named place whose description encodes
 * the position and name, and the user's own position tagged with the id "auto-user".
 */
package app.places;

import android.util.Base64;

import app.entity.model.PlaceEntity;
import app.sender.model.Location2;
import app.sender.model.Place2;

import com.google.common.base.Preconditions;
import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;

import java.nio.charset.Charset;
import java.util.Locale;

public class PlaceRequests extends Place2.PlaceFactory {

    public static Place2 createPlaceRequest(GeoCoordinate placePosition, String placeName)
    {
        Preconditions.checkNotNull(placePosition, "placePosition must not be null");

        Place2 place = Place2.PlaceFactory.create();
        Location2 location = new Location2(placePosition);
        // A bounding box with both corners at the position, so it has zero size.
        location.area = new GeoBoundingBox(placePosition, placePosition);

        PlaceEntity entity = place.value;
        entity.location = location;

        // Set the name of the place (if available)
        if (placeName != null) {
            entity.name = placeName;
            entity.locationTitle = placeName;
        }

        // Encode the position and the name into the description text
        final Locale LOCALE = Locale.US;
        final String AUTO_LOC = "auto-loc";
        // Locale.US forces a '.' decimal separator, and %n appends a line separator after each
        // value. Example: 52.5, 13.4 and name "Home" give "52.50000\n,13.40000\n,Home" before
        // encoding; a null name leaves the string ending in a comma.
        String lat = String.format(LOCALE, "%.5f%n", placePosition.getLatitude());
        String lon = String.format(LOCALE, "%.5f%n", placePosition.getLongitude());
        String coordinates = lat + "," + lon + ",";
        coordinates += (placeName == null ? "" : placeName);

        // The result is "auto-loc" followed by the Base64 text, where flag 0 is Base64.DEFAULT.
        String str = String.format(Locale.getDefault(), "%s%s", AUTO_LOC,
                Base64.encodeToString(coordinates.getBytes(Charset.defaultCharset()), 0));
        place.setDescriptionText(str);

        // Return
        return place;
    }


    public static Place2 createUserPositionRequest(GeoCoordinate userPosition)
    {
        Preconditions.checkNotNull(userPosition, "userPosition must not be null");

        Place2 place = Place2.PlaceFactory.create();
        place.value.setPlaceId("auto-user");

        Location2 location = new Location2(userPosition);
        location.area = new GeoBoundingBox(userPosition, userPosition);

        ((PlaceEntity) place.value).location = location;

        // No name or description text is set here, unlike in createPlaceRequest.
        return place;
    }
}
