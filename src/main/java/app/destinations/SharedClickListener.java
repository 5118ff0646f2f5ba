/*
 * Click handler that asks the destinations view to open an intent. The intent carries the SHARED
 * destination type and a marker extra naming the destinations activity.
 */
package app.destinations;

import android.content.Intent;
import android.view.View;

import com.here.hereautomobilecompanion.ui.destinations.DestinationsActivity;
import com.here.hereautomobilecompanion.ui.destinations.DestinationsPresenter;

public class SharedClickListener implements View.OnClickListener {

    public final DestinationsActivity activity;

    public SharedClickListener(DestinationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The presenter is read from the activity at click time, not when the listener is created.
        DestinationsPresenter presenter = activity.presenter;
        Intent intent = new Intent();
        intent.putExtra("DESTINATION_TYPE", DestinationType.SHARED);
        intent.putExtra("DESTINATIONS_ACTIVITY", "DESTINATIONS_ACTIVITY");
        presenter.view.openIntent(intent);
    }
}
