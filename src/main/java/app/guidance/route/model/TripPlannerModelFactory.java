/*
 * Dagger factory that builds a new TripPlannerModel on each get call from an editor and an app
 * context supplied by two providers.
 */
package app.guidance.route.model;

import com.here.hereautomobilecompanion.application.CompanionAppContext;
import com.here.hereautomobilecompanion.controller.route.TripPlannerEditor;
import com.here.hereautomobilecompanion.ui.route.planner.TripPlannerModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TripPlannerModelFactory implements Factory {
    public final Provider<CompanionAppContext> contextProvider;
    public final Provider<TripPlannerEditor> editorProvider;

    public TripPlannerModelFactory(Provider<TripPlannerEditor> editorProvider, Provider<CompanionAppContext> contextProvider) {
        this.editorProvider = editorProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        // The model takes the editor first and the context second, the reverse of this factory's
        // field order. Both providers are asked again on every call.
        return new TripPlannerModel(editorProvider.get(), contextProvider.get());
    }
}
