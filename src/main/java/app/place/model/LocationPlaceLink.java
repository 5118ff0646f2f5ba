/*
 * Wraps a saved place record (a Place2 whose value is a PlaceEntity) as a BasePlace, copying
 * position, bounding box, address, category and titles in the constructor. Details are loaded
 * lazily: fetchDetails starts one PlaceRequest keyed by source and caches the future in
 * pendingFuture. PlaceRequestListener completes that future and sets detailsLoaded, and
 * PlaceCancelListener releases detailsRequest afterwards. fetchImages chains on fetchDetails, so
 * both share one request and one cached result.
 */
package app.place.model;

import android.util.Log;
import android.util.Pair;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.ImageMedia;
import com.here.android.mpa.search.Media;
import com.here.android.mpa.search.Place;
import com.here.android.mpa.search.PlaceRequest;

import app.entity.model.PlaceEntity;
import app.map.RouteUtils;
import app.sender.model.Location2;
import app.sender.model.Place2;
import app.sender.model.PlaceCategory;
import app.ui.callback.MainThreadExecutor;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class LocationPlaceLink extends BasePlace {
    public static final String TAG = LocationPlaceLink.class.getSimpleName();
    /**
     * Future of the latest details request, kept so that repeated calls share one request and a
     * successful result is reused.
     */
    public ListenableFuture<Place> pendingFuture;
    /**
     * Set by PlaceRequestListener: true after a successful response and false after an error, so a
     * finished but failed future can be replaced by a new request.
     */
    public boolean detailsLoaded = false;
    public Place2 searchResult;

    /**
     * The flag picks the kind: true gives FavoritePlace and false gives MyCarPlace. A null place
     * leaves every field except kind at its default.
     */
    public LocationPlaceLink(Place2 place, boolean z) {
        this.searchResult = place;
        this.kind = z ? Type2.FavoritePlace : Type2.MyCarPlace;
        if (place != null) {
            Location2 location = place.getLocation();
            if (location != null) {
                GeoBoundingBox area = location.area;
                this.position = place.getLocation().position;
                // The area is copied. Without an area it falls back to a zero-size box at the
                // position, or at 0,0 when the position is also missing, so boundingBox is
                // non-null whenever place is.
                this.boundingBox = RouteUtils.copyBoundingBox(area);
                if (this.boundingBox == null) {
                    if (this.position != null) {
                        this.boundingBox = new GeoBoundingBox(RouteUtils.copyCoordinate(this.position), RouteUtils.copyCoordinate(this.position));
                    } else {
                        this.boundingBox = new GeoBoundingBox(new GeoCoordinate(0.0d, 0.0d), new GeoCoordinate(0.0d, 0.0d));
                    }
                }
                this.details = location.address;
            } else {
                Log.e(TAG, "Creating a LocationPlaceLink from Place without geo information");
                this.boundingBox = new GeoBoundingBox(new GeoCoordinate(0.0d, 0.0d), new GeoCoordinate(0.0d, 0.0d));
            }
            Set<PlaceCategory> categories = place.getCategories();
            // Only the first category in the set's iteration order is kept, and an empty set
            // leaves category unset.
            if (!categories.isEmpty()) {
                this.category = (PlaceCategory) categories.iterator().next();
            }
            this.distance = 0.0d;
            this.name = place.value.getEntityKey();
            if (!(location == null || location.address == null || StringUtils.isNullOrEmpty(location.address.text))) {
                this.vicinity = location.address.text.trim();
            }
            this.name2 = place.getDescription();
            this.source = place.getName();
            // Title preference is the place id, then the address street, then the city. With
            // neither an id nor an address, the title stays unset.
            if (!StringUtils.isNullOrEmpty(place.getId())) {
                this.title = place.getId();
            } else if (this.details != null) {
                if (!StringUtils.isNullOrEmpty(this.details.street)) {
                    this.title = this.details.street;
                } else {
                    this.title = this.details.city;
                }
            }
            // A place whose entity is flagged favorite also serves as its own route.
            if (((PlaceEntity) place.value).favorite) {
                this.route = place;
                this.hasRoute = true;
            }
        }
    }

    public static List<BasePlace> fromSearchResults(List<Place2> list) {
        return fromSearchResultsFlagged(list, false);
    }

    /**
     * Builds one link per input in list order, all with the same kind flag. fromSearchResults
     * passes false, so its links are MyCarPlace.
     */
    public static List<BasePlace> fromSearchResultsFlagged(List<Place2> list, boolean z) {
        ArrayList arrayList = new ArrayList();
        for (Place2 place : list) {
            arrayList.add(new LocationPlaceLink(place, z));
        }
        return arrayList;
    }

    /**
     * Uses the entity's use frequency, so a link without a search result ranks 0.
     */
    @Override
    public int getRank() {
        if (this.searchResult != null) {
            return ((PlaceEntity) this.searchResult.value).useFrequency;
        }
        return 0;
    }

    @Override
    public long getTimestamp() {
        return this.searchResult != null ? ((PlaceEntity) this.searchResult.value).lastTimeUsed : 0;
    }

    /**
     * Refused at once for an auto car, a user-picked place or a source with the "auto-loc" prefix.
     * The image size pairs only take effect when a new request is built.
     */
    @Override
    public ListenableFuture<Place> fetchDetails(List<Pair<Integer, Integer>> list) {
        if (isAutoCar() || isUserPicked() || this.source.startsWith("auto-loc")) {
            return Futures.immediateFailedFuture(new Exception("Can't get details for this place: " + this.source));
        } else if (this.pendingFuture == null || this.pendingFuture.isCancelled() || (this.pendingFuture.isDone() && !this.detailsLoaded)) {
            SettableFuture<Place> future = SettableFuture.create();
            // A leftover detailsRequest fails the new future at once. PlaceCancelListener clears
            // this field so that a later call can proceed.
            if (this.detailsRequest != null) {
                this.detailsLoaded = false;
                future.setException(new IllegalArgumentException("request must not be null"));
            } else if (!StringUtils.isNullOrEmpty(this.source)) {
                this.detailsRequest = new PlaceRequest("sharing", this.source);
            } else {
                future.setException(new Exception("Can't get details for this place: " + this.source));
            }
            if (this.detailsRequest != null) {
                // Each pair is a width and height to request; for example, (320, 240) adds one
                // image size.
                for (Pair pair : list) {
                    this.detailsRequest.addImageDimensions(((Integer) pair.first).intValue(), ((Integer) pair.second).intValue());
                }
                this.detailsRequest.execute(new PlaceRequestListener(this, future));
            }
            // Attached to every new future, including one that has already failed. Its callback
            // cancels and clears the owner's detailsRequest.
            Futures.addCallback(future, new PlaceCancelListener(this), MoreExecutors.directExecutor());
            this.pendingFuture = future;
        }
        return this.pendingFuture;
    }

    @Override
    public Place2 getRoute() {
        // A favorite routes to its own search result. Other kinds return route only when the
        // constructor set hasRoute.
        return this.kind == Type2.FavoritePlace ? this.searchResult : this.hasRoute ? this.route : null;
    }

    @Override
    public ListenableFuture<List<ImageMedia>> fetchImages(List<Pair<Integer, Integer>> list) {
        // A failed details future fails the image future too. Otherwise, on the main thread, the
        // place's media items are cast to ImageMedia, giving an empty list when the place has no
        // images.
        return Futures.transformAsync(fetchDetails(list), new AsyncFunction<Place, List<ImageMedia>>() {
            @Override
            public ListenableFuture<List<ImageMedia>> apply(Place place) {
                List<ImageMedia> images = new ArrayList<>();
                if (!(place == null || place.getImages() == null || place.getImages().getItems() == null || place.getImages().getItems().size() == 0)) {
                    for (Media media : place.getImages().getItems()) {
                        images.add((ImageMedia) media);
                    }
                }
                return Futures.immediateFuture(images);
            }
        }, new MainThreadExecutor());
    }

    @Override
    public PlaceCategory getCategory() {
        return this.category;
    }

    @Override
    public String getVicinity2() {
        return this.vicinity;
    }

    @Override
    public boolean isHome() {
        // True only for a search result whose entity type is HOME.
        return this.searchResult != null && ((PlaceEntity) this.searchResult.value).type == Place2.FavoriteType.HOME;
    }
}
