/*
 * Carries a resolvePlace result into the address future of UpdatePlaceAddressFunction. On success
 * the future gets the location's address text, or null when the location has no address. Any other
 * status fails the future with the result's exception.
 */
package app.controller;

import com.google.common.util.concurrent.SettableFuture;

import app.result.MainThreadListener;
import app.result.Result;
import app.sender.model.Address2;
import app.sender.model.Place2;

public class PlaceAddressCallback implements MainThreadListener<Place2> {

    public final SettableFuture future;

    public PlaceAddressCallback(UpdatePlaceAddressFunction updatePlaceAddressFunction, SettableFuture future) {
        this.future = future;
    }

    @Override
    public void onFinish(Result<Place2> result) {
        if (result.status == Result.Status.SUCCESS) {
            Address2 address = result.data.getLocation().address;

            future.set(address == null ? null : address.text);
        } else {
            future.setException(result.exception);
        }

    }

}
