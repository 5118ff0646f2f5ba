/*
 * Dagger factory that builds a new TrafficIncidentPresenter on each get call, passing in the
 * overlay model that the injected provider supplies at that moment.
 */
package app.place.overlay;

import com.here.hereautomobilecompanion.ui.base.OverlayBaseModel;
import com.here.hereautomobilecompanion.ui.place.TrafficIncidentPresenter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrafficIncidentPresenterFactory implements Factory<TrafficIncidentPresenter> {
    public final Provider<OverlayBaseModel> overlayModelProvider;

    public TrafficIncidentPresenterFactory(Provider<OverlayBaseModel> overlayModelProvider) {
        this.overlayModelProvider = overlayModelProvider;
    }

    /**
     * Nothing is cached: every call asks the provider again and returns a fresh presenter.
     */
    public TrafficIncidentPresenter get() {
        TrafficIncidentPresenter presenter = new TrafficIncidentPresenter(overlayModelProvider.get());
        return presenter;
    }

}
