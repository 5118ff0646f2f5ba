/*
 * Reacts to the routes provider becoming available. On failure it asks the fragment to reset its
 * host. On success it waits for every future in places, reloads recent routes through
 * RouteFetchFunction2, and wraps the chain with HideOverlayFunction through
 * FutureChains.transformWithFailure.
 */
package app.place.overlay;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.MoreExecutors;
import com.here.automotive.sdk.mobile.providers.RoutesProvider;

import app.geo.future.FutureChains;

import java.util.List;

public class RoutesCallback implements FutureCallback<RoutesProvider> {
    public final RecentPlacesFragment fragment;
    /**
     * A raw list of futures handed to Futures.allAsList, which fails as a whole if any one of them
     * fails.
     */
    public final List places;

    public RoutesCallback(RecentPlacesFragment recentPlacesFragment, List list) {
        this.fragment = recentPlacesFragment;
        this.places = list;
    }



    @Override
    public void onFailure(Throwable th) {
        this.fragment.notifyHostReset();
    }

    @Override
    public void onSuccess(RoutesProvider routesProvider) {
        // Each stage uses the direct executor, so the next step runs on whichever thread completes
        // the one before it.
        FutureChains.transformWithFailure(Futures.transformAsync(Futures.allAsList(this.places),
                new RouteFetchFunction2(this), MoreExecutors.directExecutor()),
                false,new HideOverlayFunction(this),
                MoreExecutors.directExecutor());
    }



}
