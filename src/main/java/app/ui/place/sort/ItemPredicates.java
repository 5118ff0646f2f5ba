/*
 * Supplies two Guava predicates that filter place link lists by concrete type: one keeps
 * LocationPlaceLink instances and the other keeps RoutePlace instances.
 */
package app.ui.place.sort;

import com.google.common.base.Predicate;

import app.place.model.LocationPlaceLink;
import app.place.model.PlaceLinkBase;
import app.place.model.RoutePlace;

/**
 * Use Guava {@link Predicate} to filter lists
 *
 */

public class ItemPredicates
{

    public static final Predicate<PlaceLinkBase> placeFilter = new Predicate<PlaceLinkBase>()
    {
        @Override
        public boolean apply(PlaceLinkBase placeLinkBase)
        {
            // instanceof is false for null, so null entries are dropped by both filters.
            return placeLinkBase instanceof LocationPlaceLink;
        }
    };

    public static final Predicate<PlaceLinkBase> categoryFilter = new Predicate<PlaceLinkBase>()
    {
        @Override
        public boolean apply(PlaceLinkBase placeLinkBase)
        {
            return placeLinkBase instanceof RoutePlace;
        }
    };

}
