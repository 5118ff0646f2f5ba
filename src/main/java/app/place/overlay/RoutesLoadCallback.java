/*
 * Finish handler for loading car routes into the recent-places fragment. A successful result
 * becomes sorted route entries, which are split into favourite routes and location links. The
 * links are merged against the destination controller's favourite places, and
 * FavoritesMergeCallback handles that outcome on the main thread. A failed result only clears car
 * route links. In both cases the supplied future is set to null and the fragment's results are
 * restored.
 */
package app.place.overlay;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.controller.ReplaceMatchingPlacesFunction;
import app.map.MapMarkerFactory;
import app.map.RouteListUtils;
import app.place.model.LocationPlaceLink;
import app.place.model.PlaceLinkBase;
import app.place.model.RoutePlace;
import app.result.Result;
import app.routing.transit.RouteBase;
import app.ui.callback.FragmentFinishListener;
import app.ui.callback.MainThreadExecutor;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.here.hereautomobilecompanion.controller.DestinationController;
import com.jaguar.routeplanner.R;

import java.util.ArrayList;
import java.util.List;

public class RoutesLoadCallback extends FragmentFinishListener<List<RouteBase>> {

    public final RecentPlacesFragment fragment;
    public final SettableFuture future;

    public RoutesLoadCallback(RecentPlacesFragment recentPlacesFragment, Fragment fragment, SettableFuture future) {
        super(fragment);
        this.fragment = recentPlacesFragment;
        this.future = future;
    }

    /**
     * The host is reset first. On success, places become the sorted route entries. A single route
     * clears autoSelect, and markers refresh only for a non-empty list.
     */
    @Override
    public void handleFinish(Result<List<RouteBase>> result, Activity activity) {
        fragment.notifyHostReset();

        if (result.status == Result.Status.SUCCESS) {

            List<RouteBase> carRoutes = result.data;
            // places is replaced on every successful result, even when the route list is empty.
            fragment.places = RouteListUtils.toSortedEntries(carRoutes);

            if (!carRoutes.isEmpty()) {
                if (carRoutes.size() == 1) {
                    fragment.autoSelect = false;
                }
                MapMarkerFactory.refreshPlaces(fragment.places);
            }

            // Clears routes on the map before the merge lookup starts.
            fragment.mapContext.setRoutes(null, true);
            List<RoutePlace> routePlaces = fragment.places;
            if (routePlaces != null) {
                // Duplicates are removed before splitting; entries that are neither RoutePlace nor
                // LocationPlaceLink are dropped by the loop below.
                List<PlaceLinkBase> placeLinks = RouteListUtils.dedupeRoutes(routePlaces);
                ArrayList<RoutePlace> favorites = new ArrayList<>();
                ArrayList<LocationPlaceLink> links = new ArrayList<>();
                // Split the entries into favorite routes and plain location links
                for (PlaceLinkBase link : placeLinks) {
                    if (link instanceof RoutePlace) {
                        favorites.add((RoutePlace) link);
                        continue;
                    }
                    if (link instanceof LocationPlaceLink) {
                        links.add((LocationPlaceLink) link);
                    }
                }
                fragment.showMessageRes(R.string.progress_generic_title);
                DestinationController destinationController = fragment.destinationController;
                String message = "updateWithFavorites(); links = " + links;
                // ReplaceMatchingPlacesFunction runs on the thread that completes the favourite
                // lookup, while the merge callback runs through MainThreadExecutor.
                ListenableFuture mergeFuture = Futures.transform(destinationController.getFavoritePlaces(),
                        new ReplaceMatchingPlacesFunction(destinationController, links), MoreExecutors.directExecutor());
                Futures.addCallback(mergeFuture, new FavoritesMergeCallback(fragment, favorites, links), new MainThreadExecutor());
            }

        } else {
            fragment.mapContext.setCarRouteLinks(null);
        }

        // Set as soon as the merge lookup is started, not when it finishes, so anyone waiting on
        // this future does not wait for FavoritesMergeCallback.
        future.set(null);

        // restoreResults runs on every outcome, after the future is set.
        fragment.restoreResults();
    }

}
