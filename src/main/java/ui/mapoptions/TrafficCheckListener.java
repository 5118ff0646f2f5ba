/*
 * Applies the traffic checkbox to the presenter and refuses to enable traffic when
 * TrafficAvailability reports it unavailable.
 */
package ui.mapoptions;

import android.widget.CompoundButton;

import com.here.hereautomobilecompanion.widget.MapOptionView;

import app.map.traffic.TrafficAvailability;

public class TrafficCheckListener implements CompoundButton.OnCheckedChangeListener {
    public TrafficCheckListener(MapOptionView optionsView) {
        this.optionView = optionsView;
    }

    public final MapOptionView optionView;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MapOptionPresenter presenter = this.optionView.presenter;
        boolean available = TrafficAvailability.instance.isAvailable();
        if (!isChecked) {
            presenter.setTrafficInfo(false);
        } else if (available) {
            presenter.setTrafficInfo(true);
            presenter.setTransitLayer(false);
        } else {
            // When traffic is unavailable, the view shows a notice and the checkbox is unchecked,
            // while presenter state stays unchanged.
            presenter.view.showTrafficUnavailable();
            presenter.view.setTrafficCheckboxChecked(false);
        }
    }
}
