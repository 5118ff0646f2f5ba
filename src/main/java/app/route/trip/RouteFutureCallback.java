/*
 * Forwards a PlaceModel lookup into the fragment's carInfoFuture. The future completes with the
 * value on success or with the throwable on failure, so anything waiting on it sees the same
 * outcome.
 */
package app.route.trip;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.here.hereautomobilecompanion.ui.route.OverlayTripFragment;

import app.sender.model.PlaceModel;
import app.ui.callback.FragmentCallback;

/** Completes the fragment's car info future with the callback result */
public class RouteFutureCallback extends FragmentCallback<PlaceModel> {
    public final OverlayTripFragment fragment;

    public RouteFutureCallback(final OverlayTripFragment fragment, final Fragment parent) {
        super(parent);
        this.fragment = fragment;
    }

    @Override
    public void handleFailure(final Throwable t, final Activity context) {
        fragment.carInfoFuture.setException(t);
    }

    @Override
    public void handleSuccess(final PlaceModel placeModel, final Activity activity) {
        fragment.carInfoFuture.set(placeModel);
    }
}
