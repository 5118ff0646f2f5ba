package com.here.hereautomobilecompanion.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.place.model.BasePlace;

import com.google.common.util.concurrent.ListenableFuture;
import com.here.android.mpa.common.MapEngine;
import com.here.android.mpa.search.Place;
import com.here.hereautomobilecompanion.notification.NotificationsManager;
import com.here.hereautomobilecompanion.ui.map.MapComponentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.InvalidParameterException;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.ExecutionException;

/**
 * Opening a shared place link on the main screen: a link ending in "latitude,longitude" resolves
 * to the place found there, any other ending is a sharing id; bad coordinates fail.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedPlaceLinkTest {

    public static BasePlace open(MainActivity main, String link) throws Exception {
        main.handleIntent2(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        assertEquals(NotificationsManager.Mode.SharedPlace, main.notificationsManager.mode);
        return await(main.pendingShareFuture);
    }

    /** The activity's parts that the link handling uses, with its map ready. */
    public static MainActivity main() {
        MapEngine.markInitializedForTest();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        main.notificationsManager = new NotificationsManager();
        main.mapComponentFragment = new MapComponentFragment();
        main.mapComponentFragment.mapInitFuture.set(null);
        return main;
    }

    public static <T> T await(ListenableFuture<T> future) throws Exception {
        for (int i = 0; i < 100 && !future.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return future.get();
    }

    @Test
    public void sharedLinksResolveByCoordinatesOrSharingId() throws Exception {
        MainActivity main = main();

        assertEquals("Berlin Hauptbahnhof", open(main, "https://share.here.com/p/52.5251,13.3694").title);
        // A link as sharing builds it, tapped in another app, opens the main screen.
        Intent tapped = new Intent(Intent.ACTION_VIEW, Uri.parse("http://share.here.com/l/52.5251000,13.3694000?z=15.0"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(MainActivity.class.getName(), main.getPackageManager().resolveActivity(tapped, 0).activityInfo.name);
        assertEquals("Café am Hackeschen Markt", open(main, "https://share.here.com/p/berlin-cafe-hackescher-markt").title);
        try {
            open(main, "https://share.here.com/p/95.5,13.3694");
            throw new AssertionError("an invalid latitude must fail");
        } catch (ExecutionException expected) {
            assertTrue(expected.getCause() instanceof InvalidParameterException);
        }
    }

    /** The shared place's details load by its place id; a point with no place there is named by its address and has none. */
    @Test
    public void placeDetailsOfASharedPlace() throws Exception {
        MainActivity main = main();
        BasePlace cafe = open(main, "https://share.here.com/p/52.5226,13.4024");
        Place details = await(cafe.fetchDetails(Collections.emptyList()));
        assertEquals("berlin-cafe-hackescher-markt", details.getId());
        assertFalse(await(cafe.getContacts2()).isEmpty());

        BasePlace picked = open(main, "https://share.here.com/p/52.5251,13.3640");
        assertTrue(picked.title, picked.title.contains("Europaplatz"));
        try {
            await(picked.fetchDetails(Collections.emptyList()));
            throw new AssertionError("a picked point has no details");
        } catch (ExecutionException expected) {
        }
    }
}
