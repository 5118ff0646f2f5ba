/*
 * A user-picked point labelled as a transit stop. It stores a string used as both name and title,
 * plus a TransitType. It picks its icon from TransitStyles.iconIds by transit category and by the
 * combination of hasRoute and the caller's flag.
 */
package app.place.model;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.TransitType;

import app.map.style.TransitStyles;

import java.util.List;
import java.util.Map;

public class TransitPlaceLink extends UserPickedPlace {
    public final TransitType transitType;

    public TransitPlaceLink(GeoCoordinate geoCoordinate, String str, TransitType transitType) {
        super(geoCoordinate);
        this.name = this.title = str;
        this.transitType = transitType;
    }

    @Override
    public int getIconId(boolean z) {
        TransitType transitType = this.transitType;
        // Icon slot from hasRoute and the flag: neither gives 0, hasRoute alone gives 1, the flag
        // alone gives 2, and both give 3. For example, hasRoute true with the flag false yields
        // slot 1.
        int i2 = (!this.hasRoute || z) ? (this.hasRoute || !z) ? (this.hasRoute && z) ? 3 : 0 : 2 : 1;
        Map<TransitStyles.TransitCategory, List<Integer>> iconIds = TransitStyles.iconIds;
        TransitStyles.TransitCategory category;
        // Maps the transit type's ordinal to its icon category
        switch (transitType.ordinal()) {
            case 0:
            case 1:
            case 2:
            case 3:
                category = TransitStyles.TransitCategory.BUS;
                break;
            case 4:
                category = TransitStyles.TransitCategory.METRO;
                break;
            case 5:
                category = TransitStyles.TransitCategory.RAIL_LIGHT;
                break;
            case 6:
            case 7:
                category = TransitStyles.TransitCategory.REGIONAL;
                break;
            case 8:
            case 9:
                category = TransitStyles.TransitCategory.TRAIN;
                break;
            case 10:
                category = TransitStyles.TransitCategory.MONORAIL;
                break;
            case 11:
                category = TransitStyles.TransitCategory.AERIAL;
                break;
            case 12:
                category = TransitStyles.TransitCategory.INCLINED;
                break;
            case 13:
                category = TransitStyles.TransitCategory.WATER;
                break;
            default:
                category = TransitStyles.TransitCategory.DEFAULT;
                break;
        }
        // Each category reached here needs an icon list with at least four ids, one per slot.
        return iconIds.get(category).get(i2).intValue();
    }
}
