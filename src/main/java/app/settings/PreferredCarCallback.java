/*
 * Fills the settings row for the preferred car once the car list arrives: it finds the car whose
 * name equals the stored preferredCar preference and shows that car's place id as the row's
 * secondary text.
 */
package app.settings;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.here.hereautomobilecompanion.ui.settings.SettingsFragment;

import app.sender.model.PlaceModel;
import app.ui.callback.FragmentCallback;

import java.util.List;

public class PreferredCarCallback extends FragmentCallback {
    public final SettingsFragment settingsFragment;

    public PreferredCarCallback(SettingsFragment settingsFragment, Fragment fragment) {
        super(fragment);
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void handleSuccess(Object placeModels, Activity activity) {
        List<PlaceModel> list = (List<PlaceModel>) placeModels;
        String preferredCar = AppPreferences.getInstance().preferredCar.getValue();

        // A null list or no matching name leaves the row text unchanged, but the adapter is still
        // refreshed.
        if (list != null) {
            for (PlaceModel car : list) {
                if (car.getName().equals(preferredCar)) {
                    settingsFragment.selectedCarRow.secondaryText = car.getPlaceId();
                    break;
                }
            }
        }

        settingsFragment.adapter.notifyDataSetChanged();
    }
}
