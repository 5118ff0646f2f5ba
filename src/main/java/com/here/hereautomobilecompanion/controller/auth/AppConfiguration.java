/*
 * Keeps one persisted boolean flag in a private preference group named "AppConfiguration" and
 * offers the group to Dagger as a singleton; the flag reads as false until it is stored.
 */
package com.here.hereautomobilecompanion.controller.auth;

import android.content.Context;

import com.here.sdk.extension.preferences.AbstractPersistentValueGroup;
import com.here.sdk.extension.preferences.BooleanPersistentValue;

import dagger.Provides;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Dagger can get an instance either from the static provider or from the injectable constructor;
 * both build a new group.
 */
@dagger.Module
public class AppConfiguration extends AbstractPersistentValueGroup {

    private static final String CONFIG_KEY_TAS_ALREADY_AGREED = "config_key_tas_already_agreed";

    public final BooleanPersistentValue tasAlreadyAgreed;

    @Provides
    @Singleton
    public static AppConfiguration provideAppConfiguration() {
        return new AppConfiguration();
    }

    @Inject
    public AppConfiguration() {
        // The base constructor reads the static context kept by the base class, so that context
        // has to be assigned before the first instance is built.
        super(AbstractPersistentValueGroup.context, "AppConfiguration", false, Context.MODE_PRIVATE);
        // This is created after super() because it is backed by the store that the base
        // constructor sets up.
        tasAlreadyAgreed = new BooleanPersistentValue(CONFIG_KEY_TAS_ALREADY_AGREED,
                "AppConfiguration", false, store);
    }

}
