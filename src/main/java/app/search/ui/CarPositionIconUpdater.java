/*
 * Sets the end-side icon of a search header title from a car location result: a disabled car
 * drawable when the place is not saved, the normal one when it is, and no change for a null
 * result.
 */
package app.search.ui;

import android.widget.TextView;

import com.here.hereautomobilecompanion.ui.base.BaseActivity;
import com.here.hereautomobilecompanion.ui.search.holder.SearchHeaderViewHolder;
import com.jaguar.routeplanner.R;

import app.sender.model.PlaceModel;
import app.ui.callback.ActivityCallback;

public class CarPositionIconUpdater extends ActivityCallback {
    public final TextView titleView;

    public CarPositionIconUpdater(SearchHeaderViewHolder holder, BaseActivity activity, TextView titleView) {
        super(activity);
        this.titleView = titleView;
    }

    @Override
    public void handleSuccess(Object result, BaseActivity activity) {
        PlaceModel lastCarLocation = (PlaceModel) result;
        if (lastCarLocation != null && !lastCarLocation.isSaved()) {
            // The arguments are start, top, end and bottom, and a zero clears a slot, so only the
            // end car icon is left on the title.
            titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.search_car_position_disabled, 0);
        } else if (lastCarLocation != null) {
            titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.search_car_position, 0);
        }
    }
}
