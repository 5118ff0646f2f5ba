/*
 * Dagger factory that creates a new TripPlannerPresenter on each get call, passing it whatever
 * model the model provider returns at that moment.
 */
package app.guidance.route.model;

import com.here.hereautomobilecompanion.ui.route.planner.TripPlannerModel;
import com.here.hereautomobilecompanion.ui.route.planner.TripPlannerPresenter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TripPlannerPresenterFactory implements Factory {
    public final Provider<TripPlannerModel> modelProvider;

    public TripPlannerPresenterFactory(Provider<TripPlannerModel> modelProvider) {
        this.modelProvider = modelProvider;
    }

    @Override
    public Object get() {
        return new TripPlannerPresenter(modelProvider.get());
    }
}
