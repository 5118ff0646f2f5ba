package maploader.download;

import android.view.View;

import com.here.hereautomobilecompanion.ui.maploader.MapLoaderActivity;
import com.jaguar.routeplanner.R;

import app.dialogs.ChoiceListDialogFragment;
import app.dialogs.DialogQueueManager;
import app.io.StorageSelector;
import app.settings.AppPreferences;
import app.util.StorageStats;

/**
 * UI helper class: listener that opens the storage choice dialog if necessary, otherwise the
 * catalog.
 */
public final class StorageDialogListener implements View.OnClickListener {

    public final MapLoaderActivity activity;

    @Override
    public final void onClick(View i) {
        /**
         * The storage choice dialog is only shown if a storage choice exists and the user has not
         * made one yet; otherwise the catalog is opened straight away.
         */
        final boolean hasStorageChoice = StorageStats.getInstance(activity).isSdCardAvailable();
        // Once the user has chosen a storage location, later clicks go straight to the catalog.
        final boolean storageSelectionDone = AppPreferences.getInstance().storageModified.getValue();
        final boolean skipStorageDialog = !hasStorageChoice || storageSelectionDone;
        if (skipStorageDialog) {
            activity.openCatalog();
        } else {
            final ChoiceListDialogFragment.ChoiceListBuilder builder = new ChoiceListDialogFragment.ChoiceListBuilder(activity);
            builder.title = R.string.pref_title_storage;
            builder.negativeButton = R.string.general_cancel_button;
            builder.listLabels = activity.storageOptions;
            // Preselects by ordinal, so activity.storageOptions must list entries in
            // StorageLocation declaration order.
            builder.selectedIndex = StorageSelector.getStorageLocation().ordinal();
            // The request code identifies this dialog's result when it comes back to the activity.
            final ChoiceListDialogFragment fragment = (ChoiceListDialogFragment)
                    ((ChoiceListDialogFragment.ChoiceListBuilder) builder
                            .setRequestCode(R.id.memory_storage_choice_dialog_id))
                            .build();
            final DialogQueueManager dialogQueueManager = DialogQueueManager.Holder.INSTANCE;
            // Goes through the dialog queue at high priority rather than being shown directly.
            // "storage_dialog" is the fragment tag.
            dialogQueueManager.show(
                    fragment,
                    DialogQueueManager.DialogPriority.PRIORITY_HIGH,
                    activity.getSupportFragmentManager(),
                    "storage_dialog");

        }
    }

    public StorageDialogListener(final MapLoaderActivity activity) {
        this.activity = activity;
    }
}
