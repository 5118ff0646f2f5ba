package scbe.client;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.here.automotive.sdk.mobile.internal.repository.scbe.datamodel.myCarPlace;
import com.here.scbedroid.datamodel.favoritesUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import syncserver.SyncServer;

/** The sync client against the sync server replacement: new and updated objects, paging by since. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScbeSyncClientTest {
    @Before
    public void start() throws Exception {
        SyncServer.start();
        System.setProperty("scbe.url", SyncServer.getUrl());
    }

    @After
    public void stop() {
        SyncServer.stop();
        System.clearProperty("scbe.url");
    }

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
        assertEquals(Response.Status2.Completed, car.register(place, ScbeSyncClient.StorageScope.RemoteScope).status);

        ObjectListResult<myCarPlace> first = phone.sync(myCarPlace.class);
        assertEquals(1, first.items.size());
        assertEquals("Home", first.items.get(0).name);

        place.name = "Home 2";
        car.update(place, ScbeSyncClient.StorageScope.RemoteScope);
        Thread.sleep(1100);
        ObjectListResult<myCarPlace> second = phone.sync(myCarPlace.class);
        assertEquals(0, second.items.size());
        assertEquals("Home 2", second.secondItems.get(0).name);
    }

    @Test
    public void anUnknownObjectIsAnError() {
        ScbeSyncClient phone = client(RuntimeEnvironment.getApplication(), "u1");
        ObjectResult<favoritesUser> missing = phone.remoteStore.getById(favoritesUser.class, "nope", null);
        assertEquals(Response.Status2.Error, missing.status);
    }
}
