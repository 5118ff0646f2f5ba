/*
 * Handles the result of loading full details for a place, and both outcomes first end the reviews
 * loading state and refresh the adapter. Success fills in the name, updates the adapter's place,
 * wires image clicks and sets the share link and contacts. Failure marks nearby as failed and
 * fetches the stored place's contacts instead, binding them through PlaceDetailsListCallback.
 */
package app.place.overlay;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.Fragment;

import app.place.model.BasePlace;
import app.ui.callback.FragmentCallback;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.here.android.mpa.search.Place;
import com.here.hereautomobilecompanion.ui.place.PlaceDetailsFragment;

public class PlaceDetailsLoadCallback extends FragmentCallback<Place> {

    public final PlaceDetailsFragment fragment;
    public final BasePlace place;

    public PlaceDetailsLoadCallback(PlaceDetailsFragment parent, Fragment fragment, BasePlace place) {
        super(fragment);
        this.fragment = parent;
        this.place = place;
    }

    @Override
    public void handleSuccess(Place placeDetails, Activity activity) {
        fragment.adapter.reviewsLoading = false;
        fragment.adapter.notifyDataSetChanged();
        // Any exception while applying details is logged and swallowed. Steps after the failing
        // one are skipped, and handleFailure is not reached.
        try {
            this.fragment.placeAddress = placeDetails.getName();
            // Updates the adapter with the fragment's place, not with the place field held by this
            // callback.
            fragment.adapter.updatePlace(fragment.place, placeDetails);
            fragment.adapter.imageAdapter.itemClickListener = new PlaceImageListener(fragment, placeDetails);
            fragment.shareUrl = placeDetails.getViewUri();
            fragment.bindContacts(placeDetails.getContacts());
        } catch (Exception ex) {
            Log.e("PlaceDetailsFragment", "Error setting place details " + ex);
        }
    }

    @Override
    public void handleFailure(Throwable error, Activity activity) {
        fragment.adapter.reviewsLoading = false;
        fragment.adapter.notifyDataSetChanged();
        fragment.adapter.nearbyFailed = true;
        // The details fragment is passed as both the bind target and the owning fragment of the
        // follow-up callback.
        ListenableFuture future = place.getContacts2();
        Futures.addCallback(future, new PlaceDetailsListCallback(fragment, fragment), MoreExecutors.directExecutor());
    }

}
