/*
 * Converts a list of search results into place links through
 * LocationPlaceLink.fromSearchResultsFlagged, always with the flag set to true.
 */
package app.controller;

import com.google.common.base.Function;
import com.google.common.util.concurrent.AsyncFunction;

import app.place.model.LocationPlaceLink;

import java.util.List;

public class SearchResultsFunction implements Function {

    @Override
    public Object apply(Object placeLinks) {
        return LocationPlaceLink.fromSearchResultsFlagged((List) placeLinks, true);
    }

    public SearchResultsFunction(AsyncFunction task) {

    }
}
