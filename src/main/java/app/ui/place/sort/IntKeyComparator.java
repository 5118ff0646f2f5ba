/*
 * Orders place links by integer rank, with a null link counting as rank 0; the sort order is
 * passed to the superclass.
 */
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

        final PlaceLinkBase first = ((PlaceLinkBase) o1);
        final PlaceLinkBase second = ((PlaceLinkBase) o2);

        // With ranks 3 and 7 the result is -1, and equal ranks give 0.
        int l1 = first == null ? 0 : first.getRank();
        int l2 = second == null ? 0 : second.getRank();

        // Ascending
        return l1 < l2 ? -1 : (l1 > l2 ? 1 : 0);
    }
}
