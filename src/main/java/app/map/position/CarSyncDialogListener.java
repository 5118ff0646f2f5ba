/*
 * Extends the map gesture handling so that tapping the car marker centers the map on the car and
 * stops auto-centering. The base handler sees the selection first, so transit, traffic and
 * marker-cluster taps keep priority. When the map context reports the car state as not visible, a
 * dialog also shows the time of the last car sync, formatted with the device's date and time
 * formats.
 */
package app.map.position;

import android.app.Activity;

import com.here.android.mpa.common.ViewObject;
import com.here.android.mpa.mapping.MapMarker;
import com.here.hereautomobilecompanion.ui.common.OverlayBaseFragment;
import com.here.hereautomobilecompanion.ui.map.MapComponentFragment;
import com.here.hereautomobilecompanion.ui.map.MapContext;
import com.jaguar.routeplanner.R;

import app.map.MapCameraUtils;
import app.map.UiUtils;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public class CarSyncDialogListener extends MapGestureHandler {
    public MapContext mapContext;

    public CarSyncDialogListener(MapContext mapContext, MapComponentFragment mapComponentFragment, OverlayBaseFragment overlayBaseFragment) {
        super(mapComponentFragment, overlayBaseFragment);
        this.mapContext = mapContext;
    }

    @Override
    public boolean onMapObjectsSelected(List<ViewObject> objects) {
        if (super.onMapObjectsSelected(objects)) {
            return true;
        }

        // The marker is null when no car position is known; the loop then matches nothing and the
        // method returns false.
        MapMarker carPosition = mapContext.getState().marker;

        for (ViewObject object : objects) {
            // Selected objects are compared with the car marker by hash code.
            if (carPosition != null && object.hashCode() == carPosition.hashCode()) {
                MapCameraUtils.centerMapLinear(carPosition.getCoordinate());
                fragment.setAutoCenter(false);

                if (!mapContext.getState().visible) {
                    Activity activity = overlay.getActivity();

                    long carSyncTimestamp = mapContext.getState().time;
                    String dialogButton = activity.getString(R.string.offline_dialog_continue_button);
                    String dialogTitle = activity.getString(R.string.car_sync_fail_title);
                    String dialogDescription = activity.getString(R.string.car_sync_fail_description);

                    // The stored sync time is read as epoch milliseconds, which is what the Date
                    // constructor expects.
                    Date lastMapDownloadDate = new Date(carSyncTimestamp);
                    DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(activity);
                    DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(activity);

                    // Date and time are joined as "date, time" and inserted into the localized
                    // last-update string.
                    String dialogDate = activity.getString(R.string.car_sync_last_update_time,
                        String.format("%s, %s", dateFormat.format(lastMapDownloadDate), timeFormat.format(lastMapDownloadDate)));

                    UiUtils.showDialog(activity,
                        dialogTitle,
                        dialogDescription,
                        dialogDate,
                        dialogButton, null).show();
                }

                // The tap counts as handled once the car marker matches, whether or not a dialog
                // was shown.
                return true;
            }
        }
        return false;
    }
}
