package com.here.hereautomobilecompanion;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import accountserver.AccountServer;

import app.repository.init.RepositorySyncTest;

import com.here.android.mpa.common.MapEngine;
import com.here.hadroid.HAService;
import com.here.hereautomobilecompanion.ui.SplashScreen;
import com.here.hereautomobilecompanion.ui.common.MainActivity;
import com.here.hereautomobilecompanion.ui.maploader.MapLoaderService;
import com.here.scbedroid.ScbeService;
import com.jaguar.routeplanner.R;

import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import syncserver.SyncServer;

/**
 * The screen tests' user: the account and sync servers on loopback (stopped after the test), the
 * sign-in as the start does, then the main screen; screens are saved in a temporary folder.
 */
public class SignedIn extends TemporaryFolder {
    public ActivityController<MainActivity> controller;

    @Override
    protected void after() {
        AccountServer.stop();
        SyncServer.stop();
        super.after();
    }

    /** Starts both servers behind the licence check and hosts the start's services for a walk saving here. */
    public StartWalk start() throws Exception {
        MapEngine.markInitializedForTest();
        AccountServer.start();
        System.setProperty("account.url", AccountServer.getUrl());
        SyncServer.start();
        System.setProperty("scbe.url", SyncServer.getUrl());
        StartWalk walk = new StartWalk(getRoot());
        walk.hostServices(HAService.class, ScbeService.class, MapLoaderService.class);
        return walk;
    }

    /** What the car puts in the sync store: its group membership and its state. */
    public static void postCar() throws Exception {
        RepositorySyncTest.postAsCar("/participation", "{\"clientId\":\"p1\",\"groupId\":\"g1\",\"userId\":\"user-1001\",\"application\":\"APP_ID_PLACEHOLDER_1\"}");
        RepositorySyncTest.postAsCar("/myCar", "{\"clientId\":\"c1\",\"groupId\":\"g1\",\"name\":\"My car\",\"status\":\"parked\",\"location\":{\"position\":{\"latitude\":52.52,\"longitude\":13.405}}}");
    }

    /** Signs in as the start does, behind the licence check, with a car in the sync store. */
    public void signIn() throws Exception {
        StartWalk walk = start();
        postCar();
        walk.walk(SplashScreen.class, 2);
        Activity login = walk.screens.get(1);
        ((EditText) login.findViewById(R.id.username_edit)).setText(AccountServer.USER_EMAIL);
        ((EditText) login.findViewById(R.id.password_edit)).setText(AccountServer.PASSWORD);
        login.findViewById(R.id.login_in_button).performClick();
        for (int i = 0; i < 20 && shadowOf(login).peekNextStartedActivity() == null; i++) {
            StartWalk.settle();
        }
        assertNotNull(shadowOf(login).peekNextStartedActivity());
    }

    /** Opens the main screen as after the sign-in and lets it settle. */
    public MainActivity openMain() throws Exception {
        return openMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    public MainActivity openMain(Intent intent) throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        StartWalk.settle();
        return controller.get();
    }
}
