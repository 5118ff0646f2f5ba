/*
 * Orders place links by their double score, ascending, with a null link counting as 0.0; the sort
 * order is passed to the superclass.
 */
package app.ui.place.sort;

import app.geo.util.SortOrder;
import app.place.model.PlaceLinkBase;
import places.util.PlaceComparators;

public class DoubleKeyComparator extends PlaceComparators.OrderedComparator
{
    public DoubleKeyComparator(SortOrder order)
    {
        super(order);
    }

    @Override
    public int compareItems(final Object o1, final Object o2)
    {
        final PlaceLinkBase first = ((PlaceLinkBase) o1);
        final PlaceLinkBase second = ((PlaceLinkBase) o2);

        double l1 = first == null ? 0.0 : first.getScore();
        double l2 = second == null ? 0.0 : second.getScore();

        // Double.compare ranks NaN above every other score.
        return Double.compare(l1, l2);
    }
}
