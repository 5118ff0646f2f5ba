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
        final PlaceLinkBase bbp1 = ((PlaceLinkBase) o1);
        final PlaceLinkBase bbp2 = ((PlaceLinkBase) o2);

        // A null item counts as score 0.0. Double.compare places NaN after every other value.
        double l1 = bbp1 == null ? 0.0 : bbp1.getScore();
        double l2 = bbp2 == null ? 0.0 : bbp2.getScore();

        return Double.compare(l1, l2);
    }
}
