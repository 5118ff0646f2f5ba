/*
 * Provides the Application held in its field with singleton scope, so the field must be set before
 * the first request; later changes are not seen.
 */
package com.here.hereautomobilecompanion.dagger;

import android.app.Application;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * A module to wrap the Application object.
 */
@dagger.Module
public class CompanionModule {

    public Application application;

    @Singleton
    @Provides
    public Application provideApplication() {
        return this.application;
    }
}
