/*
 * On success, copies routes from changed favourite places onto the matching non-favourite entries
 * of the shown places. It then draws all places on the map and either shows the route of the
 * single given place or zooms to the whole list. Failures are ignored.
 */
package app.place.overlay;

import app.place.model.BasePlace;
import app.place.model.PlaceLinkBase;

import com.google.common.util.concurrent.FutureCallback;
import com.here.hereautomobilecompanion.ui.place.OverlayPlacesPlainFragment;

import java.util.List;

public class FavoritesUpdateCallback implements FutureCallback<List<BasePlace>> {

    public final OverlayPlacesPlainFragment fragment;
    public final List places;
    public final BasePlace place;

    public FavoritesUpdateCallback(OverlayPlacesPlainFragment fragment, List places, BasePlace place) {
        this.fragment = fragment;
        this.places = places;
        this.place = place;
    }

    @Override
    public void onSuccess(List<BasePlace> changedPlaces) {
        if (places != null && changedPlaces != null) {
            for (BasePlace orig : (List<BasePlace>)places) {
                if (orig.kind != PlaceLinkBase.Type2.FavoritePlace) {
                    // Each non-favourite entry loses its route first, so an entry with no matching
                    // favourite ends up with none.
                    orig.clearRoute();
                    for (BasePlace updated : changedPlaces) {
                        if (updated.kind == PlaceLinkBase.Type2.FavoritePlace) {
                            if (BasePlace.isSameRoute(orig, updated)) {
                                orig.setRoute(updated.getRoute());
                                // The first matching favourite wins and later matches are skipped.
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Runs even when places or changedPlaces is null, so the map is redrawn without any route
        // copying.
        fragment.mapContext.setRoutes(places, true);

        if (place != null) {
            fragment.mapContext.setRoute(place);
        } else {
            fragment.mapComponentFragment.zoomToItems(places);
        }
    }

    @Override
    public void onFailure(Throwable t) {

    }
}
