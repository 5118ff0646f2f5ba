package app.controller;

import static com.here.hereautomobilecompanion.controller.CarInfoControllerTest.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import app.entity.factory.PlaceFactory;
import app.entity.model.PlaceEntity;
import app.place.model.BasePlace;
import app.place.model.LocationPlaceLink;
import app.sender.model.Location2;
import app.sender.model.SenderInfo2;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.hereautomobilecompanion.DestinationTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Sending searched places to the car (add to shared, as place details does) and removing them (as the shared list does). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedPlacesTest extends DestinationTestBase {
    /** A search result not saved yet: its own place id, name and position. */
    public static BasePlace searched(int i) {
        PlaceEntity entity = new PlaceEntity();
        entity.name = "Sent " + i;
        entity.setPlaceId("place-" + i);
        entity.location = new Location2(new GeoCoordinate(52.5 + 0.01 * i, 13.4));
        return new LocationPlaceLink(PlaceFactory.createPlace(entity), false);
    }

    @Test
    public void sentPlacesAreSharedAndRemoved() throws Exception {
        for (int i = 0; i < 16; i++) {
            SenderInfo2 sender = new SenderInfo2();
            sender.senderName = "Driver";
            apply(new AddToSharedFunction(controller, searched(i), sender));
        }
        // The 16th is kept: the list shows the newest 15 and leaves the oldest out.
        List<BasePlace> shared = get(controller.getSharedPlaces());
        assertEquals(15, shared.size());
        assertEquals("Sent 15", shared.get(0).title);
        for (BasePlace place : shared) assertNotEquals("Sent 0", place.title);
        apply(new RemoveFromSharedFunction(controller, shared.subList(0, 2)));
        shared = get(controller.getSharedPlaces());
        assertEquals(14, shared.size());
        assertEquals("Sent 13", shared.get(0).title);
    }
}
