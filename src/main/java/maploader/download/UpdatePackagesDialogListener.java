/*
 * Cancels the service's current update-packages request when the dialog button is pressed,
 * whichever button it is; nothing happens while the activity has no service.
 */
package maploader.download;

import android.content.DialogInterface;

import com.here.hereautomobilecompanion.ui.maploader.MapLoaderActivity;
import com.here.sdk.extension.loader.AbstractLoaderService;

public class UpdatePackagesDialogListener implements DialogInterface.OnClickListener {

    public final MapLoaderActivity activity;

    public UpdatePackagesDialogListener(final MapLoaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final AbstractLoaderService service = activity.service;
        if (null != service) {
            // The activity is marked as cancelled by the user before the cancel request is issued.
            activity.canceledByUser = true;
            // The static flag is true only while cancelCurrentOfType runs and is reset right after
            // it returns.
            AbstractLoaderService.installInProgress = true;
            service.requestQueue.cancelCurrentOfType(AbstractLoaderService.ServiceAction.UPDATE_PACKAGES);
            AbstractLoaderService.installInProgress = false;
        }
    }
}
