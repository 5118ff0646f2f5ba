/*
 * Turns a compound button's checked state into a catalog version on the activity's map loader
 * service: checked sets 0, unchecked sets 2. The service is read from the activity on each toggle.
 * If the activity has no service at that moment, the toggle changes nothing and is not applied
 * later.
 */
package maploader.download;

import android.widget.CompoundButton;

import com.here.hereautomobilecompanion.ui.maploader.MapLoaderActivity;
import com.here.sdk.extension.loader.maploader.AbstractMapLoaderService;

public class ServiceToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final MapLoaderActivity activity;

    public ServiceToggleListener(final MapLoaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        final AbstractMapLoaderService service = activity.service;
        if (null != service) {
            if (checked) {
                service.setCatalogVersion(0);
            } else {
                service.setCatalogVersion(2);
            }
        }
    }
}
