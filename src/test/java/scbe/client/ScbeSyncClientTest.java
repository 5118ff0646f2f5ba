/*
 * Runs two ScbeSyncClient instances for the same user against the server that SyncServerRule
 * provides. One plays the car and writes to the remote scope; the other plays the phone and syncs.
 * Each sync is checked for objects new to the client in items, changed ones in secondItems and
 * deleted ones in thirdItems. The 1100 ms sleeps put each change in a later second than the sync
 * before it. Two further tests cover an unknown object and a 502 HTML page served by a local JDK
 * HttpServer.
 */
package scbe.client;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.here.automotive.sdk.mobile.internal.repository.scbe.datamodel.myCarPlace;
import com.here.hereautomobilecompanion.SyncServerRule;
import com.here.scbedroid.datamodel.favoritesUser;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import syncserver.SyncServer;

/** The sync client against the sync server replacement: new and updated objects, paging by since. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScbeSyncClientTest {
    @Rule
    public SyncServerRule server = new SyncServerRule();

    /**
     * Sets one user id on the client, its remote store and, as creator id, its local store, and
     * gives the remote store a fixed token. Clients built with the same user see each other's
     * remote objects in these tests.
     */
    public static ScbeSyncClient client(Context context, String user) {
        ScbeSyncClient client = new ScbeSyncClient(context, true);
        client.userId = user;
        client.remoteStore.userId = user;
        client.localStore.creatorId = user;
        client.remoteStore.setToken("token");
        return client;
    }

    @Test
    public void placesSentByTheCarArriveAsNewThenAsUpdated() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ScbeSyncClient phone = client(context, "u1");
        ScbeSyncClient car = client(context, "u1");
        myCarPlace place = new myCarPlace();
        place.name = "Home";
        place.creatorId = "u1";
        // The car registers straight into the remote scope, so the phone's local store holds
        // nothing until it syncs.
        assertEquals(Response.Status2.Completed, car.register(place, ScbeSyncClient.StorageScope.RemoteScope).status);

        // The first sync reports the place in items, the list of objects new to this client.
        ObjectListResult<myCarPlace> first = phone.sync(myCarPlace.class);
        assertEquals(1, first.items.size());
        assertEquals("Home", first.items.get(0).name);

        place.name = "Home 2";
        car.update(place, ScbeSyncClient.StorageScope.RemoteScope);
        Thread.sleep(1100);
        ObjectListResult<myCarPlace> second = phone.sync(myCarPlace.class);
        // After the car's update the place no longer counts as new: items is empty, and the
        // changed name arrives in secondItems.
        assertEquals(0, second.items.size());
        assertEquals("Home 2", second.secondItems.get(0).name);
    }

    @Test
    public void pagesALocalChangeWinsARemoteDeleteArrivesAndAnUnreachableServerFails() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ScbeSyncClient phone = client(context, "u1");
        ScbeSyncClient car = client(context, "u1");
        myCarPlace home = new myCarPlace();
        home.name = "Home";
        myCarPlace work = new myCarPlace();
        work.name = "Work";
        car.register(home, ScbeSyncClient.StorageScope.RemoteScope);
        car.register(work, ScbeSyncClient.StorageScope.RemoteScope);
        for (int i = 0; i < 49; i++) {
            myCarPlace more = new myCarPlace();
            more.name = "Place " + i;
            car.register(more, ScbeSyncClient.StorageScope.RemoteScope);
        }
        // 51 objects come in two pages of at most 50.
        ObjectListResult<myCarPlace> first = phone.sync(myCarPlace.class);
        // 2 + 49 = 51 places is one more than a page of 50. All 51 arriving in items shows the
        // sync goes on to the second page.
        assertEquals(51, first.items.size());
        myCarPlace local = null;
        // The phone's copy is matched by the id that register gave the car's home object.
        for (myCarPlace item : first.items) if (item.id.equals(home.id)) local = item;
        Thread.sleep(1100);

        // Both sides change the same place; the car also deletes the other one.
        local.name = "Home (phone)";
        // This edit reaches only the phone's local store until its next sync.
        assertEquals(Response.Status2.Completed, phone.update(local, ScbeSyncClient.StorageScope.LocalScope).status);
        home.name = "Changed by the car";
        car.update(home, ScbeSyncClient.StorageScope.RemoteScope);
        work.deleted = true;
        car.update(work, ScbeSyncClient.StorageScope.RemoteScope);
        Thread.sleep(1100);

        ObjectListResult<myCarPlace> second = phone.sync(myCarPlace.class);
        assertEquals(Response.Status2.Completed, second.status);
        // The car's deletion of the work place arrives in thirdItems.
        assertEquals(work.id, second.thirdItems.get(0).id);
        // The phone's local edit wins over the car's remote edit: after the sync, both the phone's
        // store and the server hold the phone's name.
        assertEquals("Home (phone)", phone.localStore.retrieveById(myCarPlace.class, local.id).object.name);
        assertEquals("Home (phone)", car.remoteStore.getById(myCarPlace.class, local.id, null).object.name);

        // With the server stopped, the sync returns Error and leaves the local copy untouched.
        SyncServer.stop();
        ObjectListResult<myCarPlace> offline = phone.sync(myCarPlace.class);
        assertEquals(Response.Status2.Error, offline.status);
        assertEquals("Home (phone)", phone.localStore.retrieveById(myCarPlace.class, local.id).object.name);
    }

    @Test
    public void anUnknownObjectIsAnError() {
        ScbeSyncClient phone = client(RuntimeEnvironment.getApplication(), "u1");
        // An id the server has never stored gives an Error status.
        ObjectResult<favoritesUser> missing = phone.remoteStore.getById(favoritesUser.class, "nope", null);
        assertEquals(Response.Status2.Error, missing.status);
    }

    @Test
    public void aGatewayErrorPageIsAnErrorWithItsText() throws Exception {
        // Port 0 lets the system pick a free loopback port, and the handler answers every path
        // with a 502 and an HTML body.
        HttpServer gateway = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        gateway.createContext("/", exchange -> {
            byte[] page = "<html>Bad gateway</html>".getBytes();
            exchange.sendResponseHeaders(502, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        gateway.start();
        try {
            ScbeSyncClient phone = client(RuntimeEnvironment.getApplication(), "u1");
            // Pointing urlBase here sends the request to this gateway instead of the sync server.
            phone.remoteStore.requestConfig.urlBase = "http://127.0.0.1:" + gateway.getAddress().getPort();
            ObjectResult<favoritesUser> result = phone.remoteStore.getById(favoritesUser.class, "u1", null);
            assertEquals(Response.Status2.Error, result.status);
            // The non-JSON 502 body becomes the error message as plain text, ending in a newline.
            assertEquals("<html>Bad gateway</html>\n", result.errorMessage);
        } finally {
            // Stopped in finally with no delay, so the port is freed even when an assertion fails.
            gateway.stop(0);
        }
    }
}
