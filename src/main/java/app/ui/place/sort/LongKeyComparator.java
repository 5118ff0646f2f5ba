/*
 * Orders place links by their long timestamp, ascending, with a null link counting as 0; the sort
 * order is passed to the superclass.
 */
package app.ui.place.sort;

import com.google.common.primitives.Longs;

import app.geo.util.SortOrder;
import app.place.model.PlaceLinkBase;
import places.util.PlaceComparators;

public class LongKeyComparator extends PlaceComparators.OrderedComparator
{
    public LongKeyComparator(SortOrder order)
    {
        super(order);
    }

    @Override
    public int compareItems(final Object o1, final Object o2)
    {
        final PlaceLinkBase first = ((PlaceLinkBase) o1);
        final PlaceLinkBase second = ((PlaceLinkBase) o2);

        long l1 = first == null ? 0 : first.getTimestamp();
        long l2 = second == null ? 0 : second.getTimestamp();

        // Longs.compare avoids the overflow that subtracting one timestamp from the other could
        // cause.
        return Longs.compare(l1, l2);
    }
}
