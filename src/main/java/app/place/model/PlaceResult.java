/*
 * Wraps a HERE search result, either a PlaceLink summary or a full Place, and answers place
 * queries from that data according to kind. Coordinates, distance and vicinity come from the link
 * when kind is PlaceLink and fall back to the base fields otherwise. fetchDetails runs the details
 * request and caches its future, and fetchImages builds on it. Each constructor derives source
 * last, after placeData and kind are set, because computeSourceId reads both.
 */
package app.place.model;

import android.util.Pair;

import app.search.SearchItem2;
import app.sender.model.PlaceCategory;
import app.ui.callback.MainThreadExecutor;
import app.util.StringUtils;

import com.google.common.collect.Lists;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.Category;
import com.here.android.mpa.search.ContactDetail;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.ImageMedia;
import com.here.android.mpa.search.Media;
import com.here.android.mpa.search.Place;
import com.here.android.mpa.search.PlaceLink;
import com.here.android.mpa.search.PlaceRequest;
import com.here.android.mpa.search.ResultListener;
import com.here.android.mpa.search.RichTextFormatting;

import java.util.ArrayList;
import java.util.List;

public final class PlaceResult extends BasePlace implements Cloneable {

  public final static String TAG10 = PlaceResult.class.getSimpleName();

  /**
   * Set by PlaceDetailsListener; a done details future with this false is retried by fetchDetails.
   */
  public boolean detailsReady = false;
  public ListenableFuture<Place> detailsFuture;
  /**
   * Holds a PlaceLink or a Place to match kind; the casts below rely on that pairing.
   */
  public Object placeData;

  /**
   * Wraps each item's PlaceLink in order; data must not be null.
   */
  public static List<PlaceResult> fromPlaceLinks(List<SearchItem2<PlaceLink>> data) {
    List<PlaceResult> placeResults = new ArrayList<>();
    for (SearchItem2<PlaceLink> pl : data)
      placeResults.add(new PlaceResult(pl.getItem()));
    return placeResults;
  }

  /**
   * The HERE id without its context suffix is used for links and places, and a generated location
   * id for UserPicked and CLE kinds. The result is an empty string when there is no data or the
   * kind is another one.
   */
  public String computeSourceId() {
    if (placeData != null) {
      if (kind == Type2.PlaceLink)
        return stripContext(((PlaceLink) placeData).getId());
      else if (kind == Type2.Place)
        return stripContext(((Place) placeData).getId());
      else if (kind == Type2.UserPicked || kind == Type2.CLE)
        return createLocationId();
    }
    return "";
  }

  @Override
  public GeoCoordinate getCoordinate2() {
    GeoCoordinate coord = position;
    return placeData != null && kind == Type2.PlaceLink ?
        ((PlaceLink) placeData).getPosition() : coord;
  }

  @Override
  public ListenableFuture<List<ContactDetail>> getContacts2() {
    // A full Place already holds its contacts. A link must run its details request first, and a
    // link without one falls back to the base failure.
    if (kind == Type2.Place) {
      List<ContactDetail> l = ((Place) placeData).getContacts();
      return Futures.immediateFuture(l);
    } else if (kind == Type2.PlaceLink) {
      final SettableFuture contacts = SettableFuture.create();
      PlaceRequest pr = ((PlaceLink) placeData).getDetailsRequest();
      if (pr != null) {
        pr.execute(new ResultListener() {
          @Override
          public void onCompleted(Object o, ErrorCode errorCode) {
            Place place = (Place) o;
            if (errorCode == ErrorCode.NONE) {
              contacts.set(place.getContacts());
            } else {
              contacts.setException(new Exception("Could not retrieve offline contact information"));
            }

          }
        });
        return contacts;
      }
    }
    return super.getContacts2();
  }


  @Override
  public ListenableFuture<Place> fetchDetails(List<Pair<Integer, Integer>> photoSizes) {
    // source must be non-null here. Auto-car, user-picked and auto-loc sources fail at once, and a
    // full Place serves as its own details.
    if (isAutoCar() || isUserPicked() || this.source.startsWith("auto-loc"))
      return Futures.immediateFailedFuture(new Exception("Can't get details for this place" + ": " + this.source));
    if (kind == Type2.Place)
      return Futures.immediateFuture((Place) placeData);

    // Same reuse rule as searchNearby: a pending or successful future is returned, and any other
    // is rebuilt.
    if (detailsFuture == null || detailsFuture.isCancelled() || (detailsFuture.isDone() && !detailsReady)) {
      SettableFuture<Place> future = SettableFuture.create();

      // The request is the one already stored, else the link's own, else a sharing request keyed
      // by source; with none of these the future is failed and no request runs.
      if (detailsRequest == null)
        if (kind == Type2.PlaceLink)
          detailsRequest = ((PlaceLink) placeData).getDetailsRequest();
        else if (!StringUtils.isNullOrEmpty(source))
          detailsRequest = new PlaceRequest("sharing", source);
        else {
          detailsReady = false;
          future.setException(new IllegalArgumentException("request must not be null"));
        }
      if (detailsRequest != null) {
        for (Pair<Integer, Integer> size : photoSizes)
          detailsRequest.addImageDimensions(size.first, size.second);
        detailsRequest.setRichTextFormatting(RichTextFormatting.PLAIN);
        detailsRequest.execute(new PlaceDetailsListener(this, future));

      }
      Futures.addCallback(future, new SearchCancelListener(this), MoreExecutors.directExecutor());
      detailsFuture = future;
    }
    return detailsFuture;
  }

  @Override
  public double getDistance2() {
    double distance2 = distance;
    return placeData != null && kind == Type2.PlaceLink ? ((PlaceLink) placeData).getDistance() : distance2;
  }

  @Override
  public ListenableFuture<List<ImageMedia>> fetchImages(List<Pair<Integer, Integer>> photoSizes) {
    // A failure to fetch details fails this future; missing or empty images give an empty list.
    // The mapping runs on a MainThreadExecutor.
    return Futures.transformAsync(fetchDetails(photoSizes),
        new AsyncFunction<Object, List<ImageMedia>>() {
          @Override
          public ListenableFuture<List<ImageMedia>> apply(Object o) {
            Place place = (Place) o;
            List<ImageMedia> images = new ArrayList<>();
            if (place != null && place.getImages() != null &&
                place.getImages().getItems() != null &&
                place.getImages().getItems().size() != 0) {
              for (Media media : place.getImages().getItems()) {
                images.add((ImageMedia) media);
              }
            }

            return Futures.immediateFuture(images);
          }
        }, new MainThreadExecutor());
  }

  /**
   * Built anew from the data on each call using the category id and icon URL, while the
   * constructors store the category name in the category field. For a Place without categories the
   * returned category has no id or icons set.
   */
  @Override
  public PlaceCategory getCategory() {
    PlaceCategory category2 = category;
    if (placeData != null) {
      category2 = new PlaceCategory();
      if (kind == Type2.PlaceLink) {
        PlaceLink p = (PlaceLink) placeData;
        category2.id = p.getCategory().getId();
        category2.iconUrls = Lists.newArrayList(p.getCategory().getIconUrl());
      } else if (kind == Type2.Place) {
        List<Category> cat = ((Place) placeData).getCategories();
        if (cat != null && !cat.isEmpty()) {
          category2.id = cat.get(0).getId();
          category2.iconUrls = Lists.newArrayList(cat.get(0).getIconUrl());
        }
      }
    }
    return category2;
  }

  @Override
  public String getVicinity2() {
    String vicinity2 = vicinity;
    return placeData != null && kind == Type2.PlaceLink ? ((PlaceLink) placeData).getVicinity() : vicinity2;
  }

  /**
   * The id is cut at the context marker, so abc;context=xyz gives abc. An id that ends up empty,
   * including one that starts with the marker, is replaced by createLocationId.
   */
  public final String stripContext(String result) {
    int s = result.indexOf(";context=");
    if (s != -1)
      result = result.substring(0, s);
    return StringUtils.isNullOrEmpty(result) ? createLocationId() : result;
  }

  /**
   * Title, position, bounding box and details request come from the link; the category field holds
   * the category name, not its id.
   */
  public PlaceResult(PlaceLink place) {
    boundingBox = place.getBoundingBox();
    placeData = place;
    title = place.getTitle();
    name = name2 = place.getTitle();
    kind = Type2.PlaceLink;

    position = place.getPosition();

    category = new PlaceCategory();
    category.id = place.getCategory().getName();
    detailsRequest = place.getDetailsRequest();
    source = computeSourceId();
  }

  /**
   * The category field holds the first category's name, or null when the place has none.
   */
  public PlaceResult(Place place) {
    placeData = place;
    kind = Type2.Place;
    title = place.getName();
    name = name2 = place.getName();
    position = place.getLocation().getCoordinate();

    category = new PlaceCategory();
    List<Category> categories = place.getCategories();
    category.id = categories != null && !categories.isEmpty() ? categories.get(0).getName() : null;
    source = computeSourceId();
  }
}
