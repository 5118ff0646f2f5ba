package app.repository.init;

import static com.here.hereautomobilecompanion.controller.CarInfoControllerTest.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.entity.model.PlaceEntity;
import app.inject.ComponentImpl;
import app.result.Listener;
import app.result.Result;
import app.session.Session;

import com.google.common.util.concurrent.SettableFuture;
import com.here.automotive.sdk.mobile.internal.repository.Repository;
import com.here.hereautomobilecompanion.SyncServerRule;
import com.here.hereautomobilecompanion.notification.GcmPushTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Signing out clears the local cars, places and routes through the unregistration task. */
@RunWith(RobolectricTestRunner.class)
public class LogoutCleanupTest {
    @Rule
    public SyncServerRule server = new SyncServerRule(GcmPushTest::startRepository);

    @Test
    public void logoutClearsLocalPlaces() throws Exception {
        Repository repository = ((ComponentImpl) Session.handler).repository.get();
        PlaceEntity home = new PlaceEntity();
        home.name = "Home";
        SettableFuture<Result<PlaceEntity>> registered = SettableFuture.create();
        repository.getDataStore().register(home, (Listener<PlaceEntity>) registered::set);
        assertEquals(Result.Status.SUCCESS, get(registered).status);
        assertEquals(1, get(repository.fetchEntries()).size());

        SettableFuture<Result<Object>> loggedOut = SettableFuture.create();
        new UnregistrationTask((Listener<Object>) loggedOut::set).run();
        assertEquals(Result.Status.SUCCESS, get(loggedOut).status);
        assertTrue(get(repository.fetchEntries()).isEmpty());
    }
}
