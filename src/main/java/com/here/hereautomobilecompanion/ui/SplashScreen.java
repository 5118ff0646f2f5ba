/*
 * Shows the animated splash image, starts the map engine, then hands off to SplashStartTask once
 * the animation's full length has passed. The engine is started only if its isolated disk cache
 * root, under the user disk path, can be set. If the app reports a region change, the screen first
 * waits for the auth SDK and checks the login state. A logged-in user is logged out and
 * LogoutCallback takes over; a user who is not logged in, or any failure, schedules
 * SplashStartTask as usual. Without a region change the task is simply posted after the animation
 * delay.
 */
package com.here.hereautomobilecompanion.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.here.android.mpa.common.ApplicationContext;
import com.here.android.mpa.common.MapEngine;
import com.here.android.mpa.common.MapSettings;
import com.here.hereautomobilecompanion.application.CompanionApp;
import com.here.hereautomobilecompanion.controller.auth.AuthController;
import com.here.hereautomobilecompanion.ui.base.BaseActivity;
import com.here.hereautomobilecompanion.widget.dialog.DialogBuilder;
import com.jaguar.routeplanner.R;

import app.catalog.loader.MapPreferences;
import app.controller.auth.LoginStateFunction;
import app.lifecycle.EngineInitListener;
import app.splash.SplashStartTask;
import app.login.LogoutCallback;
import app.ui.callback.ActivityCallback;
import app.ui.callback.MainThreadExecutor;

import dagger.android.AndroidInjection;

import java.io.File;

import javax.inject.Inject;

public class SplashScreen extends BaseActivity {

    public static final int initialDelay = 0;

    @Inject
    public DialogBuilder dialogBuilder;

    @Inject
    public AuthController authController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injects dialogBuilder and authController before the base activity's onCreate runs.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        ImageView splashView = (ImageView) findViewById(R.id.splash_screen);
        // Using Built-In frame animation.
        int delayMillis = 0;
        if (splashView.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable frameAnimation = (AnimationDrawable) splashView.getBackground();
            // One-shot playback stops on the last frame instead of looping.
            frameAnimation.setOneShot(true);
            frameAnimation.start();
            int numFrames = frameAnimation.getNumberOfFrames();
            // Adds up every frame duration to get the full run time: three 100 ms frames give a
            // 300 ms delay. A background that is not animated leaves the delay at 0.
            for (int i = 0; i < numFrames; i++) {
                delayMillis += frameAnimation.getDuration(i);
            }
        }

        Log.e("SplashScreen", "onCreate().initMap()");
        CompanionApp application = (CompanionApp) getApplication();
        Log.e(CompanionApp.TAG, "initMap()");
        String rootPath = MapPreferences.getInstance().userDiskPath.getValue();
        // If the cache root cannot be set, the engine is not started here, but the splash flow
        // below still continues.
        if (MapSettings.setIsolatedDiskCacheRootPath(new File(rootPath, ".here-maps").toString())) {
            MapEngine.getInstance().init(new ApplicationContext(application.getApplicationContext()),
                    new EngineInitListener(application));
        }

        if (((CompanionApp) CompanionApp.appContext).regionChanged) {
            // The login state is checked only after sdkInitialized completes, chaining through
            // LoginStateFunction.
            final ListenableFuture<Boolean> loginFuture = Futures.transformAsync(authController.sdkInitialized,
                    new LoginStateFunction(authController), MoreExecutors.directExecutor());
            // delayMillis is changed in the loop, so a final copy is needed for the anonymous
            // callback.
            final int finalDelayMillis = delayMillis;
            final ActivityCallback<Boolean> callback =
                    new ActivityCallback<Boolean>(this) {
                        @Override
                        public void handleFailure(Throwable t, BaseActivity baseActivity) {
                            splashView.postDelayed(new SplashStartTask(SplashScreen.this), finalDelayMillis);
                        }

                        @Override
                        public void handleSuccess(Boolean logged, BaseActivity baseActivity) {
                            if (logged != null && logged) {
                                // After logout, what happens next is left to LogoutCallback on the
                                // main thread; no SplashStartTask is posted from this branch.
                                Futures.addCallback(authController.logout(), new LogoutCallback(SplashScreen.this),
                                        new MainThreadExecutor());
                            } else {
                                splashView.postDelayed(new SplashStartTask(SplashScreen.this), finalDelayMillis);
                            }
                        }
                    };

            // directExecutor runs the callback on whichever thread completes loginFuture.
            Futures.addCallback(loginFuture, callback, MoreExecutors.directExecutor());
        } else {
            //Presentation time
            splashView.postDelayed(new SplashStartTask(SplashScreen.this), delayMillis);
        }
    }
}
