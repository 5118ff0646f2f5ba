/*
 * Gives every place in a list the user's last known coordinate through setCoordinate, and returns
 * null in every case.
 */
package app.controller;

import android.util.Log;

import com.google.common.base.Function;
import com.here.android.mpa.common.GeoCoordinate;

import app.place.model.BasePlace;
import location.listener.LocationException;

import java.util.Iterator;
import java.util.List;

public final class UserDistanceFunction implements Function {

    public static final UserDistanceFunction INSTANCE = new UserDistanceFunction();

    @Override
    public final Object apply(Object o) {
        List places = (List) o;
        // A null or empty list skips the location lookup entirely.
        if (places != null && !places.isEmpty()) {
            try {
                // getLastKnownCoordinate can return null when the map engine isn't initialized,
                // and then each place gets a null coordinate.
                GeoCoordinate userPos = ((PositionTracker) PositionTracker.Holder.INSTANCE).getLastKnownCoordinate();
                String message = "setUserDistance(); userPos = " + userPos;
                Iterator iterator = places.iterator();
                while (iterator.hasNext()) {
                    BasePlace place = (BasePlace) iterator.next();
                    place.setCoordinate(userPos);
                }
            }
            catch (LocationException ex) {
                // Without a location, the places are left unchanged and only an error is logged.
                Log.e("DestinationController", "User location is not available, cannot assign distance to search results");
            }
        }

        return null;
    }
}
