package app.routing.sync;

import com.google.common.base.Predicate;
import app.entity.model.PlaceEntity;
import places.util.PlaceComparators;

/**
* Predicate that implements a "match a place in favorites" check for FavoritesManager.
*/
public class RouteMatchPredicate implements Predicate<PlaceEntity> {

    /**
     * addressUtils that owns this instance.
     */
    public final PlaceEntity place;

    public RouteMatchPredicate(PlaceEntity place) {
        this.place = place;
    }

    /**
     * True when the input is the same place as the owner's place; owner.place is read on every
     * call, not captured.
     */
    @Override
    public boolean apply(PlaceEntity candidate) {
        return PlaceComparators.isSamePlace(place, candidate);
    }
}
