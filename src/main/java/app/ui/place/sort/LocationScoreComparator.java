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
        final BasePlace bbp1 = ((BasePlace) o1);
        final BasePlace bbp2 = ((BasePlace) o2);

        // A null place counts as distance 0, so in ascending order it comes before any positive
        // distance.
        double l1 = bbp1 == null ? 0 : bbp1.getDistance2();
        double l2 = bbp2 == null ? 0 : bbp2.getDistance2();

        // Ascending (closest->furthest)
        return Double.compare(l1, l2);
    }
}
