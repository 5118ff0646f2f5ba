/*
 * Declares what a map options view offers its presenter: applying a scheme, checkbox state and
 * visibility, traffic display and a notice that traffic is unavailable.
 */
package ui.mapoptions;

import ui.base.mvp.BaseView;

public abstract interface MapOptionView2 extends BaseView {
    void setMapScheme(java.lang.String scheme);

    void setSelectedScheme(MapOptionPresenter.MapScheme scheme);

    void setPtCheckboxChecked(boolean transit);

    void setPtCheckboxVisible(boolean visible);

    void setTrafficCheckboxChecked(boolean traffic);

    void setTrafficInfoVisible(boolean traffic);

    void showTrafficUnavailable();

    void setTransitLayerMode(boolean pt);

}
