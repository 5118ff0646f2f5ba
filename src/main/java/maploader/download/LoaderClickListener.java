/*
 * Forwards any click on the attached view to the map loader activity's startUpdate, ignoring which
 * view was clicked.
 */
package maploader.download;

import android.view.View;

import com.here.hereautomobilecompanion.ui.maploader.MapLoaderActivity;

/**
 * Click listener that starts an update.
 */
public class LoaderClickListener implements View.OnClickListener {

    public final MapLoaderActivity activity;

    public LoaderClickListener(final MapLoaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View i) {
        activity.startUpdate();
    }
}
