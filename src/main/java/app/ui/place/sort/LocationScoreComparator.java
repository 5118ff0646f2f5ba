/*
 * Orders places by distance, with a null place counting as 0, which puts it ahead of every
 * positive distance; the sort order goes to the superclass.
 */
package app.ui.place.sort;

import app.geo.util.SortOrder;
import app.place.model.BasePlace;
import places.util.PlaceComparators;

public class LocationScoreComparator extends PlaceComparators.OrderedComparator
{
    public LocationScoreComparator(SortOrder order)
    {
        super(order);
    }

    @Override
    public int compareItems(final Object o1, final Object o2)
    {
        // Any non-null item that is not a BasePlace throws ClassCastException here.
        final BasePlace first = ((BasePlace) o1);
        final BasePlace second = ((BasePlace) o2);

        double l1 = first == null ? 0 : first.getDistance2();
        double l2 = second == null ? 0 : second.getDistance2();

        // Ascending (closest->furthest)
        return Double.compare(l1, l2);
    }
}
