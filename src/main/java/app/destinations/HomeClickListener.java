/*
 * Click handler that asks the destinations view to open an intent tagged with a home destination
 * type and the destinations-activity marker extra.
 */
package app.destinations;

import android.content.Intent;
import android.view.View;

import com.here.hereautomobilecompanion.ui.destinations.DestinationsActivity;
import com.here.hereautomobilecompanion.ui.destinations.DestinationsPresenter;

public class HomeClickListener implements View.OnClickListener {

    public final DestinationsActivity activity;

    public HomeClickListener(DestinationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DestinationsPresenter presenter = activity.presenter;
        Intent intent = new Intent();
        // The type depends on the presenter's state at click time; for example, with hasItems
        // false the intent carries SET_HOME rather than HOME.
        intent.putExtra("DESTINATION_TYPE", presenter.hasItems ? DestinationType.HOME : DestinationType.SET_HOME);
        intent.putExtra("DESTINATIONS_ACTIVITY", "DESTINATIONS_ACTIVITY");
        presenter.view.openIntent(intent);
    }
}
