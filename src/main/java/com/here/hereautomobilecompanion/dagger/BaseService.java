/*
 * Base class for the app's services. onCreate runs Service's own setup, then casts the application
 * to CompanionApp and reads its component.
 */
package com.here.hereautomobilecompanion.dagger;

import android.app.Service;

import com.here.hereautomobilecompanion.application.CompanionApp;

import app.inject2.CompanionAppComponent;

public abstract class BaseService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        CompanionApp application = (CompanionApp) getApplication();
        CompanionAppComponent companionAppComponent = application.component;
    }
}
