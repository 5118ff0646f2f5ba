/*
 * Makes a UserModeProvider available once repository setup finishes, and uses it to set the user
 * mode from the active route. The constructor starts initialization and completes providerFuture
 * with either the provider or the failure. Changes requested before setup ends wait on that
 * future.
 */
package com.here.hereautomobilecompanion.controller;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.here.automotive.sdk.mobile.providers.UserModeProvider;

import app.controller.UserModeToggleFunction;
import app.inject.ComponentImpl;
import app.repository.init.RepositoryHolder;
import app.result.MainThreadListener;
import app.result.Result;
import app.routing.transit.RouteBase;
import app.session.Session;

import dagger.Provides;

import javax.inject.Inject;
import javax.inject.Singleton;

@dagger.Module
public class UserModeController {

    public SettableFuture<UserModeProvider> providerFuture = SettableFuture.create();

    @Inject
    public UserModeController(){
        RepositoryHolder.initialize2(new MainThreadListener<Void>() {
            @Override
            public void onFinish(Result<Void> result) {
                if(result.status == Result.Status.SUCCESS){
                    providerFuture.set(((ComponentImpl) Session.handler).userModeProvider.get());
                } else{ providerFuture.setException(result.exception);}
            }
        });
    }

    @Provides
    @Singleton
    public static UserModeController provideUserModeController(){
        return new UserModeController();
    }

    /**
     * Driving is true only for a non-null route whose active element is a car. If providerFuture
     * failed, the transform fails and the toggle never runs.
     */
    public void applyUserMode(RouteBase route){
        boolean isDriving = route != null && route.getActiveElement().isCar();
        Futures.transform(providerFuture, new UserModeToggleFunction(this, isDriving), MoreExecutors.directExecutor());
    }
}
