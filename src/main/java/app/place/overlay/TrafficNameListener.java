/*
 * Traffic event listener that receives the event's name as a String and passes it unchanged to the
 * presenter's view through showTrafficName.
 */
package app.place.overlay;

import com.here.android.mpa.mapping.TrafficEvent;
import com.here.hereautomobilecompanion.ui.place.TrafficIncidentPresenter;

public class TrafficNameListener implements TrafficEvent.Listener {

    public final TrafficIncidentPresenter presenter;

    public TrafficNameListener(TrafficIncidentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete(Object o) {
        String title = (String) o;
        presenter.view.showTrafficName(title);
    }
}
