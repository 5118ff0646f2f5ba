/*
 * Radio-group listener that maps the two header tabs of a PlaceDetailsAdapter onto its offline
 * flag and its nearby mode.
 */
package app.place.overlay;

import android.widget.RadioGroup;

import com.jaguar.routeplanner.R;

/**
 * Switches the place details list between the nearby and reviews tab headers.
 */
public class PlaceTabCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final PlaceDetailsAdapter owner;

    public PlaceTabCheckListener(PlaceDetailsAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The nearby tab sets both offline and nearby mode to true, and the reviews tab sets both
        // to false. Any other checked id leaves the adapter unchanged.
        switch (checkedId) {
            case R.id.place_detail_item_header_nearby:
                owner.offline = true;
                owner.setNearbyMode(true);
                break;
            case R.id.place_detail_item_header_reviews:
                owner.offline = false;
                owner.setNearbyMode(false);
                break;
        }
    }
}
