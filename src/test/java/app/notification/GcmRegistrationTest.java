/*
 * Runs the push-registration task directly and waits for its listener to report an id. It then
 * checks that the same id is on the initializer, in the initializer's preferences under
 * "registration_id", and in the subscriber listing served by the sync server.
 */
package app.notification;

import static com.here.hereautomobilecompanion.controller.CarInfoControllerTest.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.common.util.concurrent.SettableFuture;
import com.here.hereautomobilecompanion.SyncServerRule;
import com.here.hereautomobilecompanion.notification.GcmInitializer;
import com.here.hereautomobilecompanion.notification.GcmPushTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import syncserver.SyncServer;

/** Push registration: the id is stored, subscribed at the sync server, then reported. */
@RunWith(RobolectricTestRunner.class)
public class GcmRegistrationTest {
    /**
     * The rule starts the sync server on the repository that GcmPushTest builds, so the
     * subscription can be read back from it over HTTP.
     */
    @Rule
    public SyncServerRule server = new SyncServerRule(GcmPushTest::startRepository);

    @Test
    public void registrationStoresTheIdAndSubscribesItAtTheSyncServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GcmInitializer initializer = new GcmInitializer();
        // The initializer gets its context and listener by hand here, before the task is run.
        initializer.context = app;
        SettableFuture<String> registered = SettableFuture.create();
        initializer.listener = new GcmInitializer.RegistrationListener() {
            @Override
            public void onRegistered(String registrationId) {
                registered.set(registrationId);
            }
        };
        // doInBackground is called on the test thread instead of executing the task. get then
        // waits on the future that the listener completes.
        new GcmRegistrationTask(initializer).doInBackground();
        String id = get(registered);
        assertEquals(initializer.regId, id);
        assertEquals(id, initializer.getGcmPreferences(app).getString("registration_id", null));
        // The subscriber listing is read as plain text and only has to contain the id; the
        // assertion message shows the whole listing.
        try (InputStream in = new URL(SyncServer.getUrl() + "/notificationSubscriber").openStream()) {
            String subscribers = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(subscribers, subscribers.contains(id));
        }
    }
}
