/*
 * Base model for a map place: it holds position, titles, address details, category and route
 * state, and gives defaults that subclasses override (no contacts, no details, no images, no
 * category). Lookups are cached on the instance. searchNearby keeps one nearby-search future,
 * reused while pending or successful and rebuilt after a failure or cancel. fetchAddress keeps one
 * reverse-geocode future, shared while pending. buildRoute turns the place into a Place2 request
 * for routing and route comparison, and also replaces the details field as it does so.
 */
package app.place.model;

import android.util.Base64;
import android.util.Pair;

import app.geo.future.BooleanFutureCallback;
import app.geo.util.GeoUtils;
import app.map.AddressToPlaceFunction;
import app.map.MapMarkerFactory;
import app.map.RouteUtils;
import app.map.UiUtils;
import app.map.style.TransitStyles;
import app.places.PlaceRequests;
import app.sender.model.Address2;
import app.sender.model.Location2;
import app.sender.model.Place2;
import app.sender.model.PlaceCategory;
import address.format.AddressFormatter;
import app.util.StringUtils;

import com.google.common.base.Strings;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.Address;
import com.here.android.mpa.search.ContactDetail;
import com.here.android.mpa.search.HereRequest;
import com.here.android.mpa.search.ImageMedia;
import com.here.android.mpa.search.Place;
import com.here.android.mpa.search.PlaceRequest;
import com.here.android.mpa.search.RichTextFormatting;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class BasePlace extends PlaceLinkBase implements Cloneable {
  public final static String TAG = BasePlace.class.getSimpleName();
  /**
   * Distance from the point last given to updateDistances, or 0 when that point was null.
   */
  public double distance;
  public Place2 route;
  public String vicinity;
  public PlaceCategory category;
  /**
   * Set by setCoordinate and returned as the score by getScore.
   */
  public double userDistance;
  public GeoBoundingBox boundingBox;
  public PlaceRequest detailsRequest;
  public Address2 details;
  public SettableFuture<String> addressFuture;
  public String title;
  public String name2;
  public ListenableFuture<List<PlaceResult>> nearbyFuture;
  /**
   * Set by NearbyRequestListener; true after a successful nearby search, and searchNearby reruns
   * the search when its future is done while this is false.
   */
  public boolean nearbyReady = false;
  public String source;
  public boolean hasRoute;

  public GeoCoordinate position;

  /**
   * Two places match when the Place2 requests built from each match by GeoUtils.matches; a null on
   * either side never matches. Building each request rewrites that place's details field.
   */
  public static boolean isSameRoute(BasePlace p1, BasePlace p2) {
    return p1 != null && p2 != null && GeoUtils.matches(p1.buildRoute(), p2.buildRoute());
  }

  /**
   * A null list does nothing; a null origin sets every distance to 0.
   */
  public static void updateDistances(List<? extends BasePlace> places, GeoCoordinate from) {
    if (places == null)
      return;
    for (BasePlace place : places) {
      if (from == null)
        place.distance = 0;
      else
        place.distance = from.distanceTo(place.getCoordinate2());
    }
  }

  @Override
  public String getSubtitle() {
    return title;
  }


  @Override
  public GeoCoordinate getCoordinate2() {
    return position;
  }

  @Override
  public double getScore() {
    return userDistance;
  }

  /**
   * The score is the distance from the given coordinate to this place; it is 0 when either
   * coordinate is missing.
   */
  @Override
  public void setCoordinate(GeoCoordinate geoCoordinate) {
    if (geoCoordinate != null && getCoordinate2() != null) {
      userDistance = geoCoordinate.distanceTo(getCoordinate2());
    } else
      userDistance = 0;
  }

  public void setRoute(Place2 r) {
    route = r;
    hasRoute = true;
  }

  /**
   * Each coordinate is formatted to five decimals followed by a line separator from %n. The two
   * are joined by commas with name2, or an empty string, then UTF-8 Base64-encoded and prefixed
   * with auto-loc. For example, latitude 52.5, longitude 13.4 and no name2 encode 52.50000,
   * separator, comma, 13.40000, separator, comma. The coordinate must not be null.
   */
  public String createLocationId() {
    String latstr = String.format("%.5f%n", getCoordinate2().getLatitude());
    String lngstr = String.format("%.5f%n", getCoordinate2().getLongitude());
    String titleStr = Strings.isNullOrEmpty(name2) ? "" : name2;
    return String.format("%s%s", "auto-loc",
        Base64.encodeToString((latstr + ',' + lngstr + ',' + titleStr).getBytes(Charset.forName("UTF-8"))
            , Base64.DEFAULT));
  }

  public ListenableFuture<List<ContactDetail>> getContacts2() {
    return Futures.immediateFailedFuture(new Exception("Could not retrieve offline contact information"));
  }

  public ListenableFuture<Place> fetchDetails(List<Pair<Integer, Integer>> size) {
    return Futures.immediateFuture(null);
  }

  public double getDistance2() {
    return distance;
  }

  @Override
  public int getRank() {
    return 0;
  }

  /**
   * A search PlaceCategory that matches the category id wins. Otherwise the key is the home kind
   * name for home places or the category id; it is looked up again as a search category only when
   * kind's ordinal is 12, and in every other case it is resolved by TransitStyles. With no
   * category, TransitStyles gets an empty key.
   */
  public int getIconId(boolean cle) {
    PlaceCategory category = getCategory();
    if (category != null) {
      if (app.search.PlaceCategory.fromCode(category.id) != null)
        return app.search.PlaceCategory.fromCode(category.id).getIconId(hasRoute, cle);
      else {
        String iconId = isHome() ? TransitStyles.Kind.home.name()
            : category.id;

        return kind.ordinal() == 12 && app.search.PlaceCategory.fromCode(iconId) != null ?
            app.search.PlaceCategory.fromCode(iconId).getIconId(hasRoute, cle)
            : TransitStyles.iconFor(iconId, hasRoute, cle);
      }
    } else {
      return TransitStyles.iconFor("", hasRoute, cle);
    }
  }

  public ListenableFuture<List<ImageMedia>> fetchImages(List<Pair<Integer, Integer>> size) {
    return Futures.immediateFuture(new ArrayList<ImageMedia>());
  }


  public ListenableFuture<List<PlaceResult>> searchNearby() {
    // A new search starts only when there is none, the last one was cancelled, or it finished
    // without success; a pending or successful future is returned as is.
    if (nearbyFuture == null || nearbyFuture.isCancelled() || (nearbyFuture.isDone() && !nearbyReady)) {
      SettableFuture<List<PlaceResult>> future = SettableFuture.create();
      try {
        HereRequest request = new HereRequest()
            .setSearchCenter(getCoordinate2());
        request.setRichTextFormatting(RichTextFormatting.PLAIN);
        // The listener completes the future and sets nearbyReady; the callback added next has
        // onResult cancel the HERE request.
        request.execute(new NearbyRequestListener(this, future));
        CancelableRequestFuture wrapper = new CancelableRequestFuture(this, request);
        Futures.addCallback(future, wrapper, MoreExecutors.directExecutor());
      } catch (IllegalArgumentException e) {
        future.setException(e);
      }
      nearbyFuture = future;
    }
    return nearbyFuture;
  }

  public String getVicinity2() {
    return vicinity;
  }

  public boolean isHome() {
    return false;
  }

  public boolean isAutoCar() {
    return source != null && source.startsWith("auto-car");
  }

  public boolean isUserPicked() {
    return "auto-user".equals(source);
  }


  /**
   * Null here, so getIconId uses the empty-key icon unless a subclass supplies a category.
   */
  public PlaceCategory getCategory() {
    return null;
  }

  public Place2 getRoute() {
    return null;
  }


  public void clearRoute() {
    route = null;
    hasRoute = false;
  }

  /**
   * The request carries title, source as description text and name2 as description. When it has a
   * location, its address is a copy of details (or a new one) whose text is the vicinity; this
   * copy is also stored back into details. The bounding box is copied as the area. A category is
   * added only for kinds with ordinal 1 or 2, and only when getCategory is non-null.
   */
  public Place2 buildRoute() {
    Place2 place2 = PlaceRequests.createPlaceRequest(position, null);
    place2.setTitle(title);
    place2.setDescriptionText(source);
    place2.setDescription(name2);
    Location2 loc = place2.getLocation();
    if (loc != null) {
      details = this.details != null ? new Address2(this.details) : new Address2();
      details.text = getVicinity2();
      loc.address = details;
      if (boundingBox != null) {
        loc.area = RouteUtils.copyBoundingBox(boundingBox);
      }
    }
    switch (kind.ordinal()) {
      case 1:
      case 2:
        PlaceCategory cat = getCategory();
        if (cat != null)
          place2.getCategories().add(new PlaceCategory(cat));
        break;
    }
    return place2;
  }

  /**
   * With a vicinity already known, the result is immediate: the street line of details for
   * user-picked and auto-car places (title when details is null), otherwise the vicinity with its
   * lines collapsed. Without a vicinity the coordinate is reverse-geocoded, and the result fails
   * at once when there is no coordinate.
   */
  public ListenableFuture<String> fetchAddress() {
    ListenableFuture<String> result;
    if (!StringUtils.isNullOrEmpty(getVicinity2())) {
      String t = title;
      if (isUserPicked() || isAutoCar()) {
        if (details != null)
          t = AddressFormatter.formatStreetLineOf(details);
      } else
        t = UiUtils.collapseLines(getVicinity2());
      result = Futures.immediateFuture(t);
    } else {
      if (getCoordinate2() == null)
        result = Futures.immediateFailedFuture(new Exception("geocoord not available"));
      else {
        // A pending lookup is shared so concurrent callers trigger one geocode; a finished one is
        // replaced. A success sets the vicinity, so later calls take the immediate branch.
        if (addressFuture == null || addressFuture.isDone()) {
          addressFuture = SettableFuture.create();
          ListenableFuture<Address> f = MapMarkerFactory.reverseGeocode(
              getCoordinate2());
          ListenableFuture<String> vic = Futures
              .transform(f, new AddressToPlaceFunction(), MoreExecutors.directExecutor());
          Futures.addCallback(vic, new FutureCallback<String>() {
            @Override
            public void onSuccess(String result) {
              vicinity = result;
              addressFuture.set(result);
            }

            @Override
            public void onFailure(Throwable t) {
              vicinity = null;
              addressFuture.setException(t);
            }
          }, MoreExecutors.directExecutor());
          // When addressFuture completes, including a cancel by a caller, the transformed lookup
          // is cancelled; after a normal success that lookup is already done and the cancel has no
          // effect.
          Futures.addCallback(addressFuture, new BooleanFutureCallback<String>() {
            @Override
            public void onResult(boolean b) {
              vic.cancel(true);
            }
          }, MoreExecutors.directExecutor());
        }
        result = addressFuture;
      }
    }
    return result;
  }

}
