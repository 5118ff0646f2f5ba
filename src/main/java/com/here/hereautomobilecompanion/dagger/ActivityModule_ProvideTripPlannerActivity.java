/*
 * Dagger-android module that registers TripPlannerActivity's injector. It binds the builder of the
 * nested subcomponent into the activity-injector map under TripPlannerActivity's class.
 */
package com.here.hereautomobilecompanion.dagger;

import android.app.Activity;

import com.here.hereautomobilecompanion.ui.route.planner.TripPlannerActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityModule_ProvideTripPlannerActivity.TripPlannerActivitySubcomponent.class)
public abstract class ActivityModule_ProvideTripPlannerActivity {

    private ActivityModule_ProvideTripPlannerActivity() {}

    @Binds
    @IntoMap
    @ActivityKey(TripPlannerActivity.class)
    public abstract AndroidInjector.Factory<? extends Activity>
    bindTripPlannerActivity(
            TripPlannerActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface TripPlannerActivitySubcomponent extends AndroidInjector<TripPlannerActivity> {
        /**
         * Inherits seedInstance from AndroidInjector.Builder, which makes the activity instance
         * itself available inside the subcomponent.
         */
        @Subcomponent.Builder
        abstract class Builder
            extends AndroidInjector.Builder<TripPlannerActivity> {}
    }
}
