/*
 * Follow-up chain step that walks the places list of the owning RemoveFavoritesFunction, calls
 * clearRoute on each place, and then yields null to the next step.
 */
package app.controller;

import com.google.common.base.Function;

import app.place.model.BasePlace;

import java.util.Iterator;
import java.util.List;

public class ClearSearchResultsFunction implements Function {
    public final RemoveFavoritesFunction holder;

    @Override
    public Object apply(Object placeLinks) {
        List results = (List) placeLinks;

        // Iterates the holder's list itself, so that list must not change structurally during
        // apply or the iterator may throw ConcurrentModificationException.
        Iterator iterator = ((List<BasePlace>) this.holder.places).iterator();

        while (iterator.hasNext()) {
            BasePlace place = (BasePlace) iterator.next();
            place.clearRoute();
        }
        return null;

    }

    public ClearSearchResultsFunction(RemoveFavoritesFunction holder) {
        super();

        this.holder = holder;
    }
}
