/*
 * Display contract for a traffic incident screen: setters for its title, subtitle, description,
 * icon, event name and messages, plus getPlace for the shown traffic event.
 */
package app.place.overlay;

import android.graphics.Bitmap;

import app.place.model.TrafficEventPlaceLink;
import ui.base.mvp.BaseView;

public interface TrafficIncidentView extends BaseView {

    public void showSubtitle(String subtitle);

    public void showDescription(String description);

    public void showIcon(Bitmap icon);

    public void setHeaderTitle(int string);

    public TrafficEventPlaceLink getPlace();

    public void showTrafficName(String title);

    public void showMessages(String messages);
}
