/*
 * Callback for the merged favourites lookup started by RoutesLoadCallback. Either outcome resets
 * the host and refreshes the recent-places fragment with the favourite routes. Success uses the
 * merged items; failure falls back to the unmerged location links.
 */
package app.place.overlay;

import app.place.model.BasePlace;

import com.google.common.util.concurrent.FutureCallback;

import java.util.List;

public class FavoritesMergeCallback implements FutureCallback<List<BasePlace>> {

    public final RecentPlacesFragment fragment;
    public final List favorites;
    public final List links;

    public FavoritesMergeCallback(RecentPlacesFragment recentPlacesFragment, List favorites, List links) {
        this.fragment = recentPlacesFragment;
        this.favorites = favorites;
        this.links = links;
    }

    @Override
    public void onSuccess(List<BasePlace> items) {
        fragment.notifyHostReset();
        RecentPlacesFragment.refreshPlaces(fragment, favorites, items);
    }

    @Override
    public void onFailure(Throwable t) {
        fragment.notifyHostReset();
        RecentPlacesFragment.refreshPlaces(fragment, favorites, links);
    }

}
