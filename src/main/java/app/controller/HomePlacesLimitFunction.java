/*
 * Caps a place list at its first 15 entries before converting them to LocationPlaceLink objects;
 * for example 20 places give 15 links and 4 places give 4.
 */
package app.controller;

import com.google.common.base.Function;
import com.google.common.util.concurrent.AsyncFunction;

import java.util.List;

import app.place.model.LocationPlaceLink;

public class HomePlacesLimitFunction implements Function {

    public HomePlacesLimitFunction(AsyncFunction controller) {

    }

    @Override
    public Object apply(Object input) {
        List places = (List) input;

        int limit = 15;

        List nwPlaces = places.subList(0, Math.min(limit, places.size()));

        return LocationPlaceLink.fromSearchResults(nwPlaces);
    }
}
