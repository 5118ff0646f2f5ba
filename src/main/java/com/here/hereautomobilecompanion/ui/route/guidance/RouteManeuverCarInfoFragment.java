/*
 * Shows on a maneuver card whether the car location is active. bindCard sets the first icon from
 * the car connection status. After that, ConnectionService pushes changes through
 * onConnectionChanged. The listener is registered in onResume and removed in onPause, so changes
 * reach the icon only while the fragment is resumed.
 */
package com.here.hereautomobilecompanion.ui.route.guidance;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jaguar.routeplanner.R;

import app.guidance.route.ManeuverFragment;
import app.connection.CarConnection;
import app.connection.ConnectionService;

import dagger.Module;
import dagger.Provides;

import javax.inject.Inject;

@Module
public class RouteManeuverCarInfoFragment extends ManeuverFragment implements ConnectionService.Listener {

    /**
     * Stays null until bindCard runs, which is why onConnectionChanged checks it.
     */
    public ImageView icon;

    @Inject
    public RouteManeuverCarInfoFragment() {
    }

    /**
     * Dagger provider method; it builds a new fragment on every call.
     */
    @Provides
    public static RouteManeuverCarInfoFragment create() {
        return new RouteManeuverCarInfoFragment();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onConnectionChanged(boolean carLocationActive) {
        // Updates that arrive before a card is bound are dropped. bindCard then sets the starting
        // state from CarConnection.
        if (icon != null) {
            icon.setImageResource(carLocationActive
                    ? R.drawable.maneuver_icon_car_location : R.drawable.maneuver_icon_car_location_disabled);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so a paused fragment holds no listener slot
        // and gets no icon updates.
        ConnectionService.Holder.listeners.unregisterListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ConnectionService.Holder.listeners.registerListener(this);
    }

    @Override
    public void bindCard(View itemView) {
        super.bindCard(itemView);
        // The icon is looked up inside maneuverView, not the itemView passed in, after the base
        // class has bound the card.
        icon = maneuverView.findViewById(R.id.maneuvers_list_item_icon);
        // The first state comes from the car connection status. Later changes come through
        // onConnectionChanged.
        icon.setImageResource(CarConnection.Status.state.isConnected()
                ? R.drawable.maneuver_icon_car_location : R.drawable.maneuver_icon_car_location_disabled);
    }
}
