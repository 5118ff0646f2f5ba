/*
 * Dagger-android module for HereAccountActivity. Its abstract @Binds method places the
 * subcomponent builder in the activity-injector map under the HereAccountActivity class key.
 */
package com.here.hereautomobilecompanion.dagger;

import android.app.Activity;

import com.here.hereautomobilecompanion.ui.login.HereAccountActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityModule_ProvideHereAccountActivity.HereAccountActivitySubcomponent.class)
public abstract class ActivityModule_ProvideHereAccountActivity {

    private ActivityModule_ProvideHereAccountActivity() {
    }

    /**
     * The key annotation gives the map entry's key; the builder parameter becomes the value's
     * factory, with no implementation needed.
     */
    @Binds
    @IntoMap
    @ActivityKey(HereAccountActivity.class)
    public abstract AndroidInjector.Factory<? extends Activity>
    bindHereAccountActivity(
            HereAccountActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface HereAccountActivitySubcomponent extends AndroidInjector<HereAccountActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<HereAccountActivity> {
        }
    }
}
