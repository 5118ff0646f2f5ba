/*
 * Display contract for a route stop row: name and address, type and transport icons, travel time,
 * icon visibility, and enabled state.
 */
package app.routeplanner.waypoint.presenter;

import android.graphics.drawable.Drawable;

import ui.base.mvp.BaseView;

public interface WayPointView extends BaseView {

    void setNameAndAddress(String name, String address);
    void setTypeIcon(Drawable drawable);
    void setTransportModeIcon(int resId);
    void setTravelTime(String travelTimeText);
    void setEnabled(boolean enabled);
    void setIconsVisible(boolean visible);

}
