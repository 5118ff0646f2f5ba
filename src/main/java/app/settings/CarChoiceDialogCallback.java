/*
 * Turns a list of cars into a single-choice dialog on the settings screen. Each row's label is the
 * car's place id, while the preselected row is the one whose name equals the given selected car
 * name; the dialog is queued at high priority on the settings fragment's child fragment manager.
 */
package app.settings;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.here.hereautomobilecompanion.ui.settings.SettingsFragment;
import com.jaguar.routeplanner.R;

import app.dialogs.ChoiceListDialogFragment;
import app.dialogs.DialogQueueManager;
import app.sender.model.PlaceModel;
import app.ui.callback.FragmentCallback;

import java.util.List;

public class CarChoiceDialogCallback extends FragmentCallback {
    public final SettingsFragment settingsFragment;
    public final String selectedCarName;

    public CarChoiceDialogCallback(SettingsFragment settingsFragment, Fragment fragment, String selectedCarName) {
        super(fragment);
        this.settingsFragment = settingsFragment;
        this.selectedCarName = selectedCarName;
    }

    @Override
    public void handleSuccess(Object placeModels, Activity activity) {
        // Expects a non-null list, since list.size() would throw a NullPointerException on a null
        // result.
        List<PlaceModel> list = (List<PlaceModel>) placeModels;
        String[] options = new String[list.size()];
        // Stays 0 when no name matches, so the first row is preselected; if several names match,
        // the last one wins. For names [A, B, B] with B selected, the index ends at 2.
        int selectedIndex = 0;

        for (int index = 0; index < list.size(); index++) {
            options[index] = ((PlaceModel) list.get(index)).getPlaceId();

            if (((PlaceModel) list.get(index)).getName().equals(selectedCarName)) {
                selectedIndex = index;
            }
        }

        ChoiceListDialogFragment.ChoiceListBuilder builder = new ChoiceListDialogFragment.ChoiceListBuilder(settingsFragment.getActivity());
        builder.title = R.string.pref_title_selected_car;
        builder.negativeButton = R.string.general_cancel_button;
        builder.stringLabels = options;
        builder.selectedIndex = selectedIndex;
        ChoiceListDialogFragment dialog = (ChoiceListDialogFragment) ((ChoiceListDialogFragment.ChoiceListBuilder) builder.setRequestCode(R.id.car_choice_dialog_id)).build();

        DialogQueueManager.Holder.INSTANCE.show(dialog, DialogQueueManager.DialogPriority.PRIORITY_HIGH, settingsFragment.getChildFragmentManager(), "settings_dialog");
    }
}
