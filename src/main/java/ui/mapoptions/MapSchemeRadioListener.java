/*
 * Forwards a map scheme radio selection to the options view's presenter, which saves the scheme
 * and refreshes the map.
 */
package ui.mapoptions;

import android.widget.RadioGroup;

import com.here.hereautomobilecompanion.widget.MapOptionView;
import com.jaguar.routeplanner.R;

public class MapSchemeRadioListener implements RadioGroup.OnCheckedChangeListener {
    public MapSchemeRadioListener(MapOptionView optionsView) {
        this.optionView = optionsView;
    }

    public final MapOptionView optionView;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than the three scheme buttons are ignored, leaving the current scheme
        // unchanged.
        switch (checkedId) {
            case R.id.car_map_scheme_map:
                this.optionView.presenter.selectScheme(MapOptionPresenter.MapScheme.MAP);
                break;
            case R.id.car_map_scheme_satellite:
                this.optionView.presenter.selectScheme(MapOptionPresenter.MapScheme.SATELLITE);
                break;
            case R.id.car_map_scheme_terrain:
                this.optionView.presenter.selectScheme(MapOptionPresenter.MapScheme.TERRAIN);
                break;
        }
    }
}
