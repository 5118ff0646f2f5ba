/*
 * Checks home and favourite handling through the destination controller. Adding two homes leaves
 * one in both the controller's list and the provider's store; one favourite is then listed, and
 * removing it empties the favourites. The place helper wraps a PlaceEntity, named and identified
 * by the same string, in a LocationPlaceLink.
 */
package com.here.hereautomobilecompanion.controller;

import static com.here.hereautomobilecompanion.controller.CarInfoControllerTest.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.controller.AddToHomeFunction;
import app.controller.RemoveFavoritesFunction;
import app.entity.factory.PlaceFactory;
import app.entity.model.PlaceEntity;
import app.place.model.BasePlace;
import app.place.model.LocationPlaceLink;
import app.sender.model.Location2;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.automotive.sdk.mobile.providers.PlacesProvider;
import com.here.hereautomobilecompanion.DestinationTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Home, favourites and places sent to the car, through the destination controller as the app joins it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DestinationHomeFavouritesTest extends DestinationTestBase {
    /**
     * Static, so it keeps rising across every call in the same JVM and is never reset between
     * tests.
     */
    public static int count;

    public static BasePlace place(String name) {
        PlaceEntity entity = new PlaceEntity();
        entity.name = name;
        entity.placeId = name;
        // The post-increment gives each place its own latitude: the first call gets 52.5, the
        // second 52.51, the third 52.52.
        entity.location = new Location2(new GeoCoordinate(52.5 + 0.01 * count++, 13.4));
        return new LocationPlaceLink(PlaceFactory.createPlace(entity), false);
    }

    @Test
    public void homeKeepsOnePlaceAndFavouritesComeAndGo() throws Exception {
        apply(new AddToHomeFunction(controller, place("Home A")));
        apply(new AddToHomeFunction(controller, place("Home B")));
        assertEquals(1, get(controller.getHomePlaces()).size());
        // The extra home was removed from the store, not only from the list.
        PlacesProvider provider = get(controller.placesFuture);
        // Reads the store directly, so a home dropped only from the controller's list would show
        // here as 2.
        assertEquals(1, get(provider.placesModule.getHomeFuture()).size());

        List<BasePlace> favourites = get(controller.getFavoritePlaces());
        assertEquals(1, favourites.size());
        apply(new RemoveFavoritesFunction(controller, favourites));
        assertTrue(get(controller.getFavoritePlaces()).isEmpty());
    }

}
