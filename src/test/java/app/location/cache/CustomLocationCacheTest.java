package app.location.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;


import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.MapEngine;

import app.location.cle.LookupResultListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The custom-location (CLE) lookup that the custom-location category rests on: a numeric layer id
 * is asked for the box and the answer narrowed to it; a box inside an answered area is served from
 * the cache; a layer id that is not a number is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomLocationCacheTest {

    public final List<String> names = new ArrayList<>();
    public final List<RequestStatus> statuses = new ArrayList<>();
    public final CacheListener listener = (places, status) -> {
        statuses.add(status);
        if (places != null) for (Place2 place : places) names.add(place.name);
    };

    @Test
    public void layerLookupIsNarrowedCachedAndChecked() {
        MapEngine.markInitializedForTest();
        GeoCoordinate berlin = new GeoCoordinate(52.52, 13.405);
        GeoBoundingBox berlinBox = new GeoBoundingBox(new GeoCoordinate(52.6, 13.2), new GeoCoordinate(52.4, 13.6));
        CleBoundingBoxCache retailers = new CleBoundingBoxCache("630");
        retailers.listener = listener;
        retailers.fetchBoundingBox(berlin, berlinBox);
        for (int i = 0; i < 40 && statuses.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // London's retailer is on the same layer but outside the box.
        assertEquals(List.of(RequestStatus.NONE), statuses);
        assertEquals(List.of("Car Retailer Kaiserdamm"), names);

        // A smaller box inside the answered area comes from the cache, at once.
        names.clear();
        statuses.clear();
        retailers.getOrFetch(berlin, new GeoBoundingBox(new GeoCoordinate(52.55, 13.25), new GeoCoordinate(52.45, 13.35)), listener);
        assertEquals(List.of(RequestStatus.NONE), statuses);
        assertEquals(List.of("Car Retailer Kaiserdamm"), names);

        // A lookup failing with an error the switch does not know is reported as a failure.
        statuses.clear();
        new LookupResultListener(retailers.requestState, new BoundingBoxResponder(retailers, berlinBox, berlinBox, berlin), 630).onCompleted(null, "Timeout");
        assertEquals(List.of(RequestStatus.UNKNOWN), statuses);

        // A layer id that is not a number is refused: no request, nothing cached, the listener told.
        statuses.clear();
        CleBoundingBoxCache named = new CleBoundingBoxCache("retailers");
        named.listener = listener;
        named.fetchBoundingBox(berlin, berlinBox);
        assertEquals(List.of(RequestStatus.INVALID_PARAMETERS), statuses);
        assertNull(named.requestState.request);
        assertTrue(named.pendingRequests.isEmpty());
    }
}
