/*
 * Chooses the source of a place's display address in order. A stored address with text is
 * collapsed through UiUtils.collapseLines. A stored address without text goes through
 * AddressFormatter. With no address but a position, the place is resolved through the places
 * module of the PlacesProvider input, and PlaceAddressCallback completes the future. With neither,
 * the future fails at once.
 */
package app.controller;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.automotive.sdk.mobile.providers.PlacesProvider;
import com.here.hereautomobilecompanion.controller.DestinationController;

import app.entity.model.EntityReference;
import app.entity.model.PlaceEntity;
import app.future.util.FutureHelper;
import address.format.AddressFormatter;
import app.sender.model.Address2;
import app.sender.model.Place2;
import app.map.UiUtils;
import app.util.StringUtils;

/**
 * Returns a future that completes with updated address of given place.
 */
public class UpdatePlaceAddressFunction implements AsyncFunction {

    public final Place2 place;

    public UpdatePlaceAddressFunction(DestinationController destinationController, Place2 place) {
        this.place = place;
    }

    @Override
    public ListenableFuture apply(Object input) {
        PlacesProvider placesProvider = (PlacesProvider) input;

        Address2 address = null;
        // Both the location and its address must be present; a location without an address falls
        // through to the coordinate branch.
        if (place.getLocation() != null && place.getLocation().address != null) {
            address = place.getLocation().address;
        }

        // A null location gives a null coordinate, which leads to the immediate failure branch.
        GeoCoordinate coordinate = place.getLocation() != null ? place.getLocation().position : null;

        String message = "updatePlaceAddress().apply(); placesProvider = " + placesProvider;
        ListenableFuture<String> addressFuture;

        if (address != null) {

            // compute address from address object
            if (!StringUtils.isNullOrEmpty(address.text)) {

                String uiAddress = UiUtils.collapseLines(address.text);

                addressFuture = Futures.immediateFuture(uiAddress);
            } else {

                // Reached when the text is null or empty; the whole Address2 object is handed to
                // the formatter instead.
                addressFuture = Futures.immediateFuture(AddressFormatter.formatAddress(place.getLocation().address));
            }
        } else {
            ListenableFuture<String> addressFutureTmp = null;
            // With neither an address nor a position nothing can be resolved, so callers see a
            // failed future with the message geocoord not available.
            if (coordinate == null) {
                // handle error
                addressFutureTmp = Futures.immediateFailedFuture(new Exception("geocoord not available"));
            } else {
                // get address from geocode
                SettableFuture<String> future = SettableFuture.create();

                // Place2 is itself an EntityReference; its value is cast to PlaceEntity for
                // resolvePlace.
                EntityReference reference = place;
                PlaceAddressCallback callback = new PlaceAddressCallback(this, future);
                Preconditions.checkNotNull(reference, "place must not be null");
                Preconditions.checkNotNull(callback, "callback must not be null");
                FutureHelper.addCallback(placesProvider.placesModule.resolvePlace((PlaceEntity) reference.value), callback, null,
                        "Failed to update place address");

                addressFutureTmp = future;
            }

            addressFuture = addressFutureTmp;
        }

        return addressFuture;
    }
}
