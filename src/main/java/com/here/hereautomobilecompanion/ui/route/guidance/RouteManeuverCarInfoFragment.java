package com.here.hereautomobilecompanion.ui.route.guidance;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jaguar.routeplanner.R;

import app.guidance.route.ManeuverFragment;
import app.companion.core.util.car.CarInfoSource;
import app.companion.core.util.car.CarStatus;

import dagger.Module;
import dagger.Provides;

import javax.inject.Inject;

@Module
public class RouteManeuverCarInfoFragment extends ManeuverFragment implements CarInfoSource.Callback {

    /**
     * Stays null until bindCard runs, so callbacks that arrive earlier leave the icon alone.
     */
    public ImageView icon;

    @Inject
    public RouteManeuverCarInfoFragment() {
    }

    @Provides
    public static RouteManeuverCarInfoFragment create() {
        return new RouteManeuverCarInfoFragment();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void setCarLocationActive(boolean carLocationActive) {
        // Updates that arrive before a card is bound are dropped. bindCard then sets the starting
        // state from CarStatus.
        if (icon != null) {
            icon.setImageResource(carLocationActive
                    ? R.drawable.maneuver_icon_car_location : R.drawable.maneuver_icon_car_location_disabled);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // reading the field initializes CarInfoSource
        String tag = CarInfoSource.TAG;
        // The listener is only registered while resumed, so no car-location updates reach a paused
        // fragment.
        CarInfoSource.Holder.INSTANCE.removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // reading the field initializes CarInfoSource
        String tag = CarInfoSource.TAG;
        CarInfoSource.Holder.INSTANCE.addListener(this);
    }

    @Override
    public void bindCard(View itemView) {
        super.bindCard(itemView);
        icon = maneuverView.findViewById(R.id.maneuvers_list_item_icon);
        // The first state comes from the car connection status. Later changes come through
        // setCarLocationActive.
        icon.setImageResource(CarStatus.Holder.INSTANCE.isConnected()
                ? R.drawable.maneuver_icon_car_location : R.drawable.maneuver_icon_car_location_disabled);
    }
}
