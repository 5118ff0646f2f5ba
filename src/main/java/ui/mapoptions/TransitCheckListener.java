/*
 * Passes the transit checkbox state to the presenter. Checking it also switches traffic off there,
 * since the presenter keeps the two exclusive.
 */
package ui.mapoptions;

import android.widget.CompoundButton;

import com.here.hereautomobilecompanion.widget.MapOptionView;

public class TransitCheckListener implements CompoundButton.OnCheckedChangeListener {
    public TransitCheckListener(MapOptionView optionsView) {
        this.optionView = optionsView;
    }

    public final MapOptionView optionView;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.optionView.presenter.setTransitLayer(isChecked);
    }
}
