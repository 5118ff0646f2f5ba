/*
 * Fragment callback that, on success, binds the returned list to the details fragment as its
 * contacts. PlaceDetailsLoadCallback uses it to load contacts after a place-details failure.
 */
package app.place.overlay;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.ui.callback.FragmentCallback;

import com.here.hereautomobilecompanion.ui.place.PlaceDetailsFragment;

import java.util.List;

public class PlaceDetailsListCallback extends FragmentCallback<List> {

    public final PlaceDetailsFragment fragment;

    public PlaceDetailsListCallback(PlaceDetailsFragment parent, Fragment fragment) {
        super(fragment);
        this.fragment = parent;
    }

    @Override
    public void handleSuccess(List result, Activity activity) {
        fragment.bindContacts(result);
    }
}
