/*
 * After a sync attempt, rewires the details fragment's destination button. On success the button
 * shows the next label, and a tap queues a high-priority dialog with create-new and add-waypoint
 * buttons under request code set_destination. On failure it shows the sync label again, and a tap
 * calls the fragment's dismiss listener. Both click handlers hide the system UI first.
 */
package app.place.overlay;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.dialogs.AlertLightDialog;
import app.dialogs.DialogQueueManager;
import app.result.Result;
import app.routing.transit.RouteBase;
import app.ui.callback.FragmentFinishListener;

import com.here.hereautomobilecompanion.ui.place.PlaceDetailsFragment;
import com.jaguar.routeplanner.R;

public class SyncButtonCallback extends FragmentFinishListener<RouteBase> {

    public final PlaceDetailsFragment fragment;

    public SyncButtonCallback(PlaceDetailsFragment fragment, Fragment parent) {
        super(parent);
        this.fragment = fragment;
    }

    @Override
    public void handleFinish(Result<RouteBase> result, Activity activity) {
        if (result.status == Result.Status.SUCCESS) {
            fragment.setDestinationButton.setText(R.string.sync_next_button);
            // Each result replaces the button's previous listener, so only the behaviour from the
            // latest result stays on the button.
            fragment.setDestinationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlaceDetailsFragment.hideSystemUi(fragment);
                    // The queue manager is the single instance kept by its Holder.
                    DialogQueueManager queueManager = DialogQueueManager.Holder.INSTANCE;
                    // The builder takes the activity at click time, not when this callback was
                    // created.
                    AlertLightDialog.Builder builder = new AlertLightDialog.Builder(fragment.getActivity());
                    builder.setMessage(R.string.set_destination_dialog_description);
                    builder.setTitle(R.string.set_destination_dialog_title);
                    builder.setPositiveButton(R.string.set_destination_dialog_create_new);
                    builder.setNegativeButton(R.string.add_waypoint_button);
                    // setRequestCode returns the base builder type, so the result is cast back to set
                    // mode.
                    AlertLightDialog.Builder dialogBuilder = (AlertLightDialog.Builder) builder.setRequestCode(R.id.set_destination);
                    dialogBuilder.buttonOrientationId = 1;
                    // The dialog is passed with high priority and the fragment's child fragment
                    // manager; the last argument is null.
                    queueManager.show(
                            dialogBuilder.build(),
                            DialogQueueManager.DialogPriority.PRIORITY_HIGH,
                            fragment.getChildFragmentManager(),
                            null);
                }
            });
        } else {
            fragment.setDestinationButton.setText(R.string.sync_destination_button);
            // Tapping after a failed sync does not retry the sync here; it only hides the system
            // UI and dismisses.
            fragment.setDestinationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlaceDetailsFragment.hideSystemUi(fragment);
                    fragment.dismissListener.onDismiss();
                }
            });
        }
    }
}
