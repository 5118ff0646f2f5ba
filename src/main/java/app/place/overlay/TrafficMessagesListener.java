/*
 * Traffic event listener that joins the delivered list into one string and shows it through the
 * presenter's view.
 */
package app.place.overlay;

import android.text.TextUtils;

import com.here.android.mpa.mapping.TrafficEvent;
import com.here.hereautomobilecompanion.ui.place.TrafficIncidentPresenter;

import java.util.List;

public class TrafficMessagesListener implements TrafficEvent.Listener {

    public final TrafficIncidentPresenter presenter;

    public TrafficMessagesListener(TrafficIncidentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete(Object o) {
        // The cast assumes a List result; a list of a and b becomes "a, b".
        presenter.view.showMessages(TextUtils.join(", ", (List)o));
    }
}
