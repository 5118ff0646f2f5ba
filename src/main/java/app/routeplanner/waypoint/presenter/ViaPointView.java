/*
 * Display contract for a via-point row: via text and enabled state.
 */
package app.routeplanner.waypoint.presenter;

import ui.base.mvp.BaseView;

public interface ViaPointView extends BaseView {

    void setViaText(String via);

    void setEnabled(boolean enabled2);
}
