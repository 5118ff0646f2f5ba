/*
 * Checks the car details page after the account's car has been deleted on the sync server. The
 * test deletes the car with a direct HTTP request, runs one car sync through the app's injected
 * controller, then opens the main screen. It expects the not-available name text and a hidden
 * route button and destination list.
 */
package com.here.hereautomobilecompanion.ui.car;

import static org.junit.Assert.assertEquals;

import android.view.View;

import app.geo.future.FutureChains;
import app.inject2.DaggerAppComponent;

import com.here.hereautomobilecompanion.SignedIn;
import com.here.hereautomobilecompanion.controller.CarInfoControllerTest;
import com.here.hereautomobilecompanion.application.CompanionApp;
import com.here.hereautomobilecompanion.controller.CarInfoController;

import com.here.hereautomobilecompanion.ui.common.MainActivity;
import com.jaguar.routeplanner.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

import syncserver.SyncServer;

/** The car details page when the account has no car (the car was removed from the sync store). */
@RunWith(RobolectricTestRunner.class)
public class CarDetailsNoCarTest {
    @Rule
    public SignedIn user = new SignedIn();

    @Test
    public void showsNoCarWithoutRouteButtonAndList() throws Exception {
        user.signIn();
        // The delete goes straight to the sync server as the car user and does not pass through
        // the app; the 204 reply confirms the server removed the car before the app syncs.
        HttpURLConnection delete = (HttpURLConnection) new URL(SyncServer.getUrl() + "/userData/myCar").openConnection();
        delete.setRequestMethod("DELETE");
        delete.setRequestProperty("X-SCBE-User-ID", "car1");
        assertEquals(204, delete.getResponseCode());
        // The next car sync (periodic, or this one) finds the car gone.
        CarInfoController cars = ((DaggerAppComponent) ((CompanionApp) RuntimeEnvironment.getApplication()).component)
                .provideCarInfoControllerProvider.get();
        // A sync failure is ignored so that only the resulting state is tested; the wait ends
        // before the main screen opens, so the page starts from the synced car data.
        CarInfoControllerTest.get(FutureChains.ignoreFailure(cars.syncCars()));
        MainActivity main = user.openMain();
        CarDetailsFragment details = CarDetailsTest.find(main.getSupportFragmentManager());
        assertEquals(main.getString(R.string.car_info_updated_not_available), details.nameView.getText().toString());
        assertEquals(View.GONE, details.routeButton.getVisibility());
        assertEquals(View.GONE, details.destinationList.getVisibility());
    }
}
