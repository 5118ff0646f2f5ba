/*
 * Handles the buttons of a location prompt. The negative button dismisses the dialog and opens the
 * system's location source settings, and any other button only dismisses it. The activity is never
 * finished here.
 */
package app.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public final class LocationSettingsClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public LocationSettingsClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                dialogInterface.dismiss();
                Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                activity.startActivity(i);
                break;
            case DialogInterface.BUTTON_POSITIVE:
            default: {
                dialogInterface.dismiss();
                break;
            }
        }
    }
}
