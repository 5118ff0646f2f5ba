/*
 * Orders place links alphabetically by subtitle, ignoring case; the sort order is passed to the
 * superclass.
 */
package app.ui.place.sort;

import app.geo.util.SortOrder;
import app.place.model.PlaceLinkBase;
import places.util.PlaceComparators;

public class NameComparator extends PlaceComparators.OrderedComparator
{
    public NameComparator(SortOrder order)
    {
        super(order);
    }

    @Override
    public int compareItems(final Object o1, final Object o2)
    {
        final PlaceLinkBase first = ((PlaceLinkBase) o1);
        final PlaceLinkBase second = ((PlaceLinkBase) o2);

        String s1 = first == null ? null : first.getSubtitle();
        String s2 = second == null ? null : second.getSubtitle();

        // A null link or subtitle becomes the empty string, so it sorts before any non-empty
        // subtitle, and "abc" compares equal to "ABC".
        if (s1 == null) s1 = "";
        if (s2 == null) s2 = "";

        return String.CASE_INSENSITIVE_ORDER.compare(s1, s2);
    }
}
