/*
 * Overwrites entries of the stored items list with matching places from the input. For each input
 * place, every LocationPlaceLink item whose route BasePlace.isSameRoute finds equal is replaced in
 * position. Other item types are never replaced, and the mutated items list itself is returned.
 */
package app.controller;

import com.google.common.base.Function;
import com.here.hereautomobilecompanion.controller.DestinationController;

import java.util.List;

import app.place.model.BasePlace;
import app.place.model.LocationPlaceLink;
import app.place.model.PlaceLinkBase;

public class ReplaceMatchingPlacesFunction implements Function {

    public final List items;

    public ReplaceMatchingPlacesFunction(DestinationController controller, List items) {
        this.items = items;
    }

    @Override
    public Object apply(Object input) {
        List<BasePlace> places = (List<BasePlace>) input;

        for (BasePlace place : places) {
            for (int i = 0; i < items.size(); i++) {
                PlaceLinkBase item = (PlaceLinkBase) items.get(i);
                if (item instanceof LocationPlaceLink) {
                    if (BasePlace.isSameRoute((LocationPlaceLink) item, place)) {
                        items.set(i, place);
                    }
                }
            }
        }

        return items;
    }

}
