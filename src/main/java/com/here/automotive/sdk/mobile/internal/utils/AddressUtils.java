package com.here.automotive.sdk.mobile.internal.utils;

import android.util.Log;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.Location;
import com.here.android.mpa.search.ResultListener;
import com.here.android.mpa.search.ReverseGeocodeRequest;

import address.format.AddressConverter;
import address.format.AddressFormatter;
import app.controller.PositionTracker;
import app.entity.factory.RouteCopier;
import app.entity.model.Car;
import app.entity.model.PlaceEntity;
import app.geo.future.BooleanFutureCallback;
import app.routing.sync.RouteStore;
import app.sender.model.Address2;
import app.sender.model.Location2;
import app.sender.model.Place2.PlaceType;
import app.session.Session;
import location.listener.LocationException;

import javax.inject.Inject;

/**
 * Helper class for address conversion operations.
 */
public class AddressUtils {

    @Inject
    public AddressUtils() {
    }

    /**
     * Queries reverse geocoding service for closest matching address for a coordinate.
     *
     * @param position The coordinate to resolve.
     * @return A future for an Address2 holding the resolved address.
     * This future may contain null if the position could not be resolved.
     */
    public ListenableFuture<Address2> reverseGeocode(GeoCoordinate position) {
        // Fails fast with NullPointerException before any request is issued.
        Preconditions.checkNotNull(position, "position must not be null");

        // Only the listener below completes this future, and it turns errors into a null value, so
        // the request itself never makes the future fail.
        final SettableFuture<Address2> settableFuture = SettableFuture.create();
        final ReverseGeocodeRequest request = new ReverseGeocodeRequest(position);
        request.execute(new ResultListener<Location>() {
            @Override
            public void onCompleted(Location result, ErrorCode errorCode) {
                // A null result is treated like an error, so callers must handle a null address.
                if (errorCode == ErrorCode.NONE && result != null) {
                    Address2 updatedAddress = AddressConverter.toAddressModel(result.getAddress());
                    settableFuture.set(updatedAddress);
                } else {
                    Log.e("AddressUtils", "Could not get the address: " + errorCode);
                    settableFuture.set(null);
                }
            }
        });
        // Runs on any completion, including cancellation by the caller, so the pending request is
        // cancelled then too. directExecutor runs it on the completing thread.
        Futures.addCallback(settableFuture, new BooleanFutureCallback<Address2>() {
            @Override
            public void onResult(boolean success) {
                // cancel the request once the future is done
                request.cancel();
            }
        }, MoreExecutors.directExecutor());
        return settableFuture;
    }

    /**
     * Apply the current car's name and location on a place.
     *
     * @param place Place to update. Mutable input parameter.
     * @param store Routes store used to retrieve the current car.
     * @return A future holding the {@code place} with the car data applied.
     */
    public ListenableFuture<PlaceEntity> applyRouteOptions(final PlaceEntity place, RouteStore store) {
        Preconditions.checkNotNull(place, "place must not be null");

        return Futures.transform(store.getCurrent(), new Function<Car, PlaceEntity>() {
            public PlaceEntity apply(Car car) {
                PlaceEntity placeEntity;
                // With no current car, the place is returned unchanged.
                if (car == null) {
                     placeEntity = place;
                } else {
                    // Clone so the edits below do not alter the car's own location.
                    Location2 location = car.location != null ? car.location.clone() : null;
                    if (null == location) {
                        location = RouteCopier.createEmpty();
                    }
                    // Without an area, use a zero-size box with both corners at the position.
                    if (null == location.area && location.position != null) {
                        location.area = new GeoBoundingBox(location.position, location.position);
                    }
                    // The formatters below need a non-null address, even an empty one.
                    if (null == location.address) {
                        location.address = new Address2();
                    }
                    // The text is derived from the address fields and overwrites any earlier
                    // value.
                    location.address.text = AddressFormatter.formatAddress(location.address);

                    place.name = car.name;
                    place.location = location;
                    place.locationTitle = AddressFormatter.formatCityLineOf(location.address);

                    placeEntity = place;
                }
                return placeEntity;
            }
        }, MoreExecutors.directExecutor());
    }

    /**
     * Apply address information on an place based on its geocoordinate.
     *
     * @param place Place to update the address on. Mutable input parameter.
     * @param store Routes store used to retrieve the current car.
     * @return A future to an {@code app.entity.model.PlaceEntity} holding the place with
     * applied address information.
     */
    public ListenableFuture<PlaceEntity> updateAddress(final PlaceEntity place, RouteStore store) {
        Preconditions.checkNotNull(place, "place must not be null");

        // Car and user-location places are dispatched by category first, whatever position they
        // already hold.
        if (place.category == PlaceType.CAR) {
            return applyRouteOptions(place, store);

        } else if (place.category == PlaceType.USER_LOCATION) {
            return updateLocationAddress(place);

        } else if (place.location != null && place.location.position != null) {
            GeoCoordinate position = place.location.position;
            return Futures.transform(reverseGeocode(position), new Function<Address2, PlaceEntity>() {
                public PlaceEntity apply(Address2 address) {
                    PlaceEntity result = place;
                    // The address is null when geocoding failed, which clears any address the
                    // place had.
                    result.location.address = address;
                    return result;
                }
            }, MoreExecutors.directExecutor());
        } else {
            // Nothing to resolve, so the place is returned unchanged in an already completed
            // future.
            return Futures.<PlaceEntity>immediateFuture(place);
        }
    }

    /**
     * Updates a {@link PlaceEntity} adding the required address information to render correctly the
     * location of the place to the user.
     *
     * @param place Place to update the address on. Mutable input parameter.
     * @return Returns a place object with the address populated.
     */
    public ListenableFuture<PlaceEntity> updateLocationAddress(final PlaceEntity place) {
        Preconditions.checkNotNull(place, "place must not be null");
        try {
            // Resolves the device's last known coordinate, not the place's own position.
            // Session.store must be a PositionTracker.
            GeoCoordinate position = ((PositionTracker) Session.store).getLastKnownCoordinate();
            return Futures.transform(reverseGeocode(position), new Function<Address2, PlaceEntity>() {
                public PlaceEntity apply(Address2 address) {

                    if (address != null) {
                        Location2 location = place.location;
                        // A place without a location gets an empty one so the address can be
                        // attached.
                        if (location == null) {
                            location = RouteCopier.createEmpty();
                            place.location = location;
                        }

                        address.text = AddressFormatter.formatStreetLineOf(address);
                        location.address = address;
                        place.locationTitle = AddressFormatter.getFormatter(address).formatCityLine(address);
                        // The name becomes the city line and replaces any existing name.
                        place.name = place.locationTitle;
                    } else {
                        Log.e("AddressUtils", "Failed to update place location address");
                    }

                    // Fallback in case of no address retrieved.
                    if (Strings.isNullOrEmpty(place.getDisplayName())) {
                        // Also applies after a successful lookup if the display name is still null
                        // or empty.
                        place.name = "unknown-location";
                    }

                    return place;
                }
            }, MoreExecutors.directExecutor());

        } catch (LocationException e) {
            // A missing position is reported through the returned future rather than thrown.
            return Futures.immediateFailedFuture(e);
        }
    }
}
