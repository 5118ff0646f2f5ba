/*
 * Handles the buttons of a dialog after which the owning activity always finishes. The negative
 * button opens the system's app-details settings screen first, and any other button just closes.
 * Both paths dismiss the dialog before finishing the activity.
 */
package app.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.here.hereautomobilecompanion.widget.dialog.DialogBuilder;

public class AppSettingsClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public AppSettingsClickListener(DialogBuilder dialogBuilder, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which){
            case DialogInterface.BUTTON_NEGATIVE:
                Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The URI has the scheme "package" and a fixed package name, so the settings
                // screen shown is that package's details page.
                i.setData(Uri.fromParts("package", "com.jaguar.routeplanner", null));
                dialog.dismiss();
                this.activity.startActivity(i);
                this.activity.finish();
                break;
            case DialogInterface.BUTTON_POSITIVE:
            default: {
                dialog.dismiss();
                this.activity.finish();
                break;
            }
        }
    }
}
