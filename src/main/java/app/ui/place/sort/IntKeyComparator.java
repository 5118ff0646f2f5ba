package app.ui.place.sort;

import app.geo.util.SortOrder;
import app.place.model.PlaceLinkBase;
import places.util.PlaceComparators;

public class IntKeyComparator extends PlaceComparators.OrderedComparator
{
    public IntKeyComparator(SortOrder order)
    {
        super(order);
    }

    @Override
    public int compareItems(final Object o1, final Object o2)
    {

        final PlaceLinkBase bbp1 = ((PlaceLinkBase) o1);
        final PlaceLinkBase bbp2 = ((PlaceLinkBase) o2);

        // A null item counts as rank 0. Explicit comparisons avoid the overflow a subtraction
        // would give at the int limits.
        int l1 = bbp1 == null ? 0 : bbp1.getRank();
        int l2 = bbp2 == null ? 0 : bbp2.getRank();

        // Ascending
        return l1 < l2 ? -1 : (l1 > l2 ? 1 : 0);
    }
}
