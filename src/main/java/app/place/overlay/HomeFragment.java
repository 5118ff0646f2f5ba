/*
 * Home screen of the places overlay, using Home search mode. Once the map-ready future succeeds,
 * it sets the provider's mode to Home and runs the search future for that mode. A back press goes
 * to the base class first. If the base class does not consume it, the destinations screen is
 * launched for a result, and back is reported as handled in every case.
 */
package app.place.overlay;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.MoreExecutors;
import com.here.hereautomobilecompanion.controller.SearchController;
import com.here.hereautomobilecompanion.ui.destinations.DestinationsActivity;
import com.here.hereautomobilecompanion.ui.place.OverlayPlacesBaseFragment;
import com.here.hereautomobilecompanion.ui.place.PlaceDetailsFragment;
import com.jaguar.routeplanner.R;

public class HomeFragment extends OverlayPlacesBaseFragment {

    public HomeFragment() {
        this.searchMode = SearchController.SearchMode.Home;
    }

    @Override
    public int getTitleRes() {
        return R.string.collections_home_title;
    }

    @Override
    public boolean showBackButton() {
        return true;
    }

    @Override
    public boolean handleBackPress() {
        if (super.handleBackPress()) return true;
        DestinationsActivity.launchForResult(getActivity());
        return true;
    }

    @Override
    public void loadInitialPlaces() {
        Futures.addCallback(mapReadyFuture, new FutureCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                SearchController searchProvider = HomeFragment.this.searchProvider;
                // The assignment inside the call sets provider.mode to Home before futureForMode
                // reads it, so the search uses Home whatever mode the provider held before.
                searchProvider.runSearch(searchProvider.futureForMode(searchProvider.mode = SearchController.SearchMode.Home));
            }

            @Override
            public void onFailure(Throwable t) {
                Log.e("HomeFragment", "Map not ready, initial home search not run", t);
            }
        }, MoreExecutors.directExecutor());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Assigned after super.onCreateView returns, so code run during the superclass view setup
        // still sees the previous mode.
        destinationMode = PlaceDetailsFragment.DestinationMode.DESTINATION_HOME;
        return v;
    }

}
