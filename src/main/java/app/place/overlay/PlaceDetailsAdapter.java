/*
 * Feeds a place-details ListView with a fixed row layout: row 0 is an image gallery, row 1 the
 * extended attributes, row 2 a tab header, and rows from 3 hold either editorials followed by
 * reviews or nearby places, with one filler row at the end. rebuildItems recomputes the lists and
 * the start positions of editorials and reviews from the current Place, and getCount and getView
 * both depend on them. Switching to nearby mode starts an asynchronous nearby search whose results
 * come back through PlacesLoadCallback. The filler is sized from cached row heights so the content
 * fills at least the list's height.
 */
package app.place.overlay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.Pair;
import android.util.SparseArray;
import android.util.TimeFormatException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.Address;
import com.here.android.mpa.search.EditorialMedia;
import com.here.android.mpa.search.ExtendedAttribute;
import com.here.android.mpa.search.Media;
import com.here.android.mpa.search.Place;
import com.here.android.mpa.search.ReviewMedia;
import com.here.android.mpa.search.SupplierLink;
import com.here.hereautomobilecompanion.ui.base.BaseActivity;
import com.here.hereautomobilecompanion.ui.place.PlaceDetailsFragment;
import com.here.hereautomobilecompanion.ui.place.PlaceDetailsImageRecyclerViewAdapter;
import com.jaguar.routeplanner.R;

import address.format.AddressConverter;
import app.controller.PositionTracker;
import app.geo.util.SortOrder;
import app.map.RouteUtils;
import app.map.UiUtils;
import app.network.NetworkManager;
import app.map.style.TransitStyles;
import app.place.model.BasePlace;
import app.planner.panel.TypefaceLoader;
import app.ui.place.sort.DoubleKeyComparator;
import ui.route.decoration.SpacingItemDecoration;
import location.listener.LocationException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Custom adapter for displaying content in ListView
 * Available content includes:
 * <ul>
 * <li>Place images</li>
 * <li>Editorial content</li>
 * <li>Review content</li>
 * <li>Extended attributes</li>
 * <li>Nearby places</li>
 * </ul>
 */
public class PlaceDetailsAdapter extends BaseAdapter {

	/**
	 * Simple class name
	 */
	public static final String TAG = PlaceDetailsAdapter.class.getSimpleName();

	/**
	 * Source place of the current {@code Place} object
	 */
	public BasePlace placeLink;

	/**
	 * List of items which must be counted on the list
	 */
	public List<String> imageUrls = new ArrayList<>();
	public List<EditorialMedia> editorials = new ArrayList<>();
	public List<ReviewMedia> reviews = new ArrayList<>();
	public Place place;

	/**
	 * Nearby places
	 */
	public List<? extends BasePlace> nearbyPlaces = new ArrayList<>();

	/**
	 * Common activity
	 */
	public Activity activity;

	/**
	 * Fragment holding adapter
	 */
	public PlaceDetailsFragment fragment;

	/**
	 * Adapter for the image gallery inside the list
	 */
	public PlaceDetailsImageRecyclerViewAdapter imageAdapter;

	/**
	 * Context
	 */
	public final Context context;

	/**
	 * Layout inflater
	 */
	public LayoutInflater inflater;

	/**
	 * Images view
	 */
	public View imagesView;

	/**
	 * Filler view
	 */
	public View fillerView;

	/**
	 * Flag signalling that reviews are being loaded
	 */
	public boolean reviewsLoading = false;

	/**
	 * Flag signalling that nearby places are being loaded
	 */
	public boolean nearbyLoading = false;

	/**
	 * Whether nearby places are shown instead of reviews
	 */
	public boolean nearbyMode = false;

	/**
	 * Flag signaling failure to retrieve nearby places
	 */
	public boolean nearbyFailed = false;

	/**
	 * User is in offline mode
	 */
	public boolean offline;

	/**
	 * Caches for views, used to calculate filling view dimensions
	 */
	public SparseArray<WeakReference<View>> cachedRows = new SparseArray<>();

	/**
	 * Editorial first position
	 */
	public int editorialStart = -1;

	/**
	 * Review first position
	 */
	public int reviewStart = -1;

	/**
	 * Constructor
	 *
	 * @param activity Activity
	 */
	public PlaceDetailsAdapter(final Activity activity, final PlaceDetailsFragment fragment, final BasePlace place) {
		this.context = activity;
		this.inflater = LayoutInflater.from(activity);
		this.placeLink = place;
		this.activity = activity;
		this.fragment = fragment;
		// The activity must be a BaseActivity, or this cast throws.
		this.imageAdapter = new PlaceDetailsImageRecyclerViewAdapter((BaseActivity) activity);
		// place is still null at this point, so this call only clears the lists and resets the
		// start positions.
		rebuildItems();
	}

	@Override
	public Object getItem(final int position) {
		// Rows are identified by position alone; no data object is returned.
		return position;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public int getCount() {
		// Empty while no source place is set; otherwise the content rows plus three fixed rows and
		// one filler, so 2 editorials and 3 reviews give 5 + 4 = 9 rows.
		int count = 0;
		if (placeLink != null) {
			int itemCount;
			if (nearbyMode) {
				itemCount = this.nearbyPlaces.size();
			} else {
				itemCount = this.editorials.size() + this.reviews.size();
			}
			// Images, extended attributes, header and filler view
			count = itemCount + 3 + 1;
		}
		return count;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {

		// Runs on every row request. With no editorials or reviews the adapter switches to nearby
		// mode; when online it switches back to reviews; when offline it keeps its current mode.
		if (editorials.isEmpty() && reviews.isEmpty()) {
			setNearbyMode(true);
		} else if (!offline) {
			setNearbyMode(false);
		}

		View view = null;
		if (position == 0) {
			// Images
			if (imageUrls.size() == 0) {
				// There are no images, hide relevant section
				view = new View(this.activity);
			} else {
				// The gallery is inflated and set up once, then the same view is returned on later
				// calls.
				if (imagesView == null) {
					imagesView = inflater.inflate(R.layout.place_detail_item_images, null);
					// Create layout manager
					RecyclerView imagesRecycler = ((RecyclerView) imagesView
							.findViewById(R.id.place_images_container));
					imagesRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,
							false));
					imagesRecycler.setAdapter(this.imageAdapter);
					imagesRecycler.setHasFixedSize(true);
					// Define divider between items
					int spaceDimen = (int) context.getResources().getDimension(R.dimen.image_gallery_divider_width);
					imagesRecycler.addItemDecoration(new SpacingItemDecoration(0, spaceDimen));
				}
				view = imagesView;
			}
		} else if (position == 1) {
			// The attribute rows are rebuilt from scratch on each call, because this row is never
			// recycled.
			if (this.place != null && this.place.getExtendedAttributes() != null) {
				// Summary info
				view = inflater.inflate(R.layout.place_detail_item_extended, null);
				List<ExtendedAttribute> extendedAttributes = place.getExtendedAttributes();
				LinearLayout attributesLayout = new LinearLayout(fragment.getActivity());
				attributesLayout.setOrientation(LinearLayout.VERTICAL);
				for (ExtendedAttribute attribute : extendedAttributes) {
					FragmentActivity fragmentActivity = fragment.getActivity();
					String label = attribute.getLabel();
					String text = attribute.getText();
					Context fontContext = fragment.getActivity();
					Typeface typeface = TypefaceLoader.getTypeface(fontContext,
							fontContext.getString(R.string.regular_font_asset_path));
					// One row per attribute: label followed by its text
					LinearLayout row = new LinearLayout(fragmentActivity);
					row.setOrientation(LinearLayout.HORIZONTAL);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// The right margin separates each label from its text.
					params.setMargins(0, 0, fragment.getResources().getDimensionPixelSize(R.dimen.content_size_space), 0);
					int color = fragment.getResources().getColor(R.color.text_primary_light);
					TextView labelView = new TextView(fragmentActivity);
					labelView.setLayoutParams(params);
					labelView.setText(label);
					labelView.setTextColor(color);
					labelView.setTypeface(typeface);
					row.addView(labelView);
					TextView textView = new TextView(fragmentActivity);
					textView.setText(text);
					textView.setTypeface(typeface);
					textView.setTextColor(color);
					row.addView(textView);
					attributesLayout.addView(row);
				}
				((ViewGroup) view).addView(attributesLayout);
			} else {
				// Nothing to show
				view = new View(this.activity);
			}
		} else if (position == 2) {
			// Create header
			view = inflater.inflate(R.layout.place_detail_item_header, null);

			// Select the active tab
			((RadioGroup) view).check(
					nearbyMode ?
							R.id.place_detail_item_header_nearby :
							R.id.place_detail_item_header_reviews);
			// With no editorials or reviews, the reviews tab is hidden and only the nearby tab
			// remains.
			if (reviews.size() == 0 && editorials.size() == 0) {
				(view.findViewById(R.id.place_detail_item_header_reviews)).setVisibility(View.GONE);
			}
			((RadioGroup) view).setOnCheckedChangeListener(new PlaceTabCheckListener(this));
		} else {
			// When offline, the rows after the header come from the nearby list even if nearbyMode
			// is false.
			if (nearbyMode || offline) {
				// Nearby places
				int placeIndex = position - 3;
				if (placeIndex < nearbyPlaces.size()) {
					BasePlace nearbyPlace = nearbyPlaces.get(placeIndex);
					view = LayoutInflater.from(fragment.getActivity())
							.inflate(R.layout.search_list_place_row_template, null);
					TextView nameView = (TextView) view.findViewById(R.id.search_list_item_name);
					TextView addressView = (TextView) view.findViewById(R.id.search_list_item_address);
					ImageView categoryView = (ImageView) view.findViewById(R.id.search_list_item_category);
					TextView distanceView = (TextView) view.findViewById(R.id.search_list_item_distance);
					nameView.setText(nearbyPlace.title);
					ListenableFuture<String> addressFuture = nearbyPlace.fetchAddress();
					// The address future is registered with the fragment's pending futures so the
					// fragment can track it.
					fragment.pendingFutures.futures.add(addressFuture);
					UiUtils.bindTextFuture(addressView, addressFuture, false);
					categoryView.setImageResource(TransitStyles.getCategoryIcon(
							nearbyPlace.getCategory() != null ? nearbyPlace.getCategory().id : ""));
					fragment.setDistanceText(distanceView, nearbyPlace);
					view.setOnClickListener(new MoreItemsClickListener(this, placeIndex));
				} else {
					// Must show filler view
					view = getFillerView(position);
				}
			} else {
				// Editorial
				if (editorialStart > 0 && editorialStart <= position && position < (editorialStart + editorials
						.size())) {
					int editorialIndex = position - this.editorialStart;
					EditorialMedia editorial = this.editorials.get(editorialIndex);
					view = LayoutInflater.from(fragment.getActivity())
							.inflate(R.layout.place_detail_item_editorial, null);
					SupplierLink supplier = editorial.getSupplier();
					fragment.loadLinkIcon(supplier,
							(ImageView) view.findViewById(R.id.place_detail_item_editorial_icon));
					fragment.setLinkText(supplier, editorial.getVia().getUrl(), R.string.place_detail_editorial_link,
							(TextView) view.findViewById(R.id.place_detail_item_editorial_supplier));
					((TextView) view.findViewById(R.id.place_detail_item_editorial_description))
							.setText(editorial.getDescription());
				} else if (reviewStart > 0 && reviewStart <= position && position < (reviewStart + reviews.size())) {
					// Review
					int reviewIndex = position - this.reviewStart;
					ReviewMedia review = reviews.get(reviewIndex);
					view = LayoutInflater.from(fragment.getActivity())
							.inflate(R.layout.place_detail_item_review_new, null);
					SupplierLink supplier = review.getSupplier();
					String title = review.getTitle();
					double rating = review.getRating();
					String date = review.getDate();
					String attributionText = review.getAttributionText();
					String url = review.getVia().getUrl();
					fragment.loadLinkIcon(supplier,
							(ImageView) view.findViewById(R.id.place_detail_item_review_icon));
					fragment.setLinkText(supplier, url, R.string.place_detail_review_link,
							(TextView) view.findViewById(R.id.place_detail_item_review_link));
					((TextView) view.findViewById(R.id.place_detail_item_review_title)).setText(title);
					((TextView) view.findViewById(R.id.place_detail_item_review_text))
							.setText(review.getDescription());
					RatingBar ratingBar = (RatingBar) view.findViewById(R.id.place_detail_item_review_rating);
					float ratingValue = (float) rating;
					ratingBar.setRating(ratingValue);
					// TripAdvisor reviews use their own rating bar
					if ((supplier != null && "tripadvisor".equals(supplier.getId()))
							|| (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(attributionText)
							&& url.contains("tripadvisor") && attributionText.toLowerCase().contains("tripadvisor"))) {
						RatingBar tripAdvisorBar = (RatingBar) view
								.findViewById(R.id.place_detail_item_review_rating_tripadvisor);
						tripAdvisorBar.setRating(ratingValue);
						tripAdvisorBar.setVisibility(View.VISIBLE);
						ratingBar.setVisibility(View.GONE);
					}
					// The attribution line is only filled when attribution text exists, and the
					// date is optional within it.
					if (!TextUtils.isEmpty(attributionText)) {
						String dateText = "";
						if (!TextUtils.isEmpty(date)) {
							Time time = new Time();
							try {
								// The date is parsed as RFC 3339, and normalize(true) yields epoch
								// milliseconds for the medium date format; a parse failure leaves
								// dateText empty, so the text ends in "on ".
								time.parse3339(date);
								dateText = DateFormat.getMediumDateFormat(fragment.getActivity())
										.format(new Date(time.normalize(true)));
							} catch (TimeFormatException e) {
								// Unparsed date, leave the date text empty
							}
						}
						((TextView) view.findViewById(R.id.place_detail_item_review_attribution))
								.setText(String.format(Locale.getDefault(), "%s %s %s", attributionText, "on", dateText));
					}
				} else {
					view = getFillerView(position);
				}
			}
		}

		// Caching
		cachedRows.put(position, new WeakReference<>(view));
		return view;
	}

	/**
	 * Generate filler view which must fill all remaining space on the list
	 *
	 * @return Filler view
	 */
	public final View getFillerView(final int itemPosition) {
		// Get filler view
		if (fillerView == null) {
			// A single filler view is created once and returned for every filler position, then
			// re-configured on each call.
			fillerView = inflater.inflate(R.layout.place_detail_filler, null);
			fillerView.setBackgroundColor(fragment.getResources().getColor(R.color.white));
		}

		String placeholder;
		if (!nearbyMode) {
			placeholder = context.getString(R.string.place_details_no_reviews);
		} else {
			placeholder = context.getString(R.string.place_details_no_nearby);
		}

		// Check status for reviews and nearby places
		boolean hasDataCandidates = false;
		// In review mode this stays false while reviews are loading; in nearby mode it depends
		// only on whether nearby places exist.
		if (!nearbyMode && !this.reviewsLoading) {
			hasDataCandidates = !this.editorials.isEmpty() || !this.reviews.isEmpty();
		} else if (nearbyMode) {
			hasDataCandidates = !this.nearbyPlaces.isEmpty();
		}

		// The spinner follows the loading flag of whichever mode is active.
		boolean loadingData = (!nearbyMode && reviewsLoading) || (nearbyMode && nearbyLoading);

		// Without connectivity, show the offline indication instead
		if (!NetworkManager.instance.isConnected()) {
			placeholder = context.getString(R.string.place_detail_offline_placeholder);
		}

		// Set info text from properties
		((TextView) fillerView.findViewById(R.id.place_detail_filler_text)).setText(placeholder);
		((TextView) fillerView.findViewById(R.id.place_detail_filler_text)).setVisibility((place != null ||
				this.nearbyFailed) && !loadingData && (!hasDataCandidates) ? View.VISIBLE : View.INVISIBLE);

		// Show loading indicator
		((ProgressBar) fillerView.findViewById(R.id.place_detail_loading)).setVisibility(loadingData ? View.VISIBLE :
				View.INVISIBLE);

		// Measure filler size
		int fillerHeight = 0;
		ListView listView = this.fragment.contentList;
		if (listView != null) {
			// Calculate height from first visible to desired view
			if (listView.getFirstVisiblePosition() <= 3 && itemPosition - 3 >= 0) {
				int usedHeight = 0;
				// The sum starts at the header row, so the gallery and attribute rows are left
				// out; rows missing from the cache or already collected add 0.
				for (int i = 2; i < itemPosition; i++) {
					// Take already used height from cache if possible
					View cached = ((this.cachedRows.get(i) == null) ? null : this.cachedRows.get(i).get());
					if (cached != null) {
						usedHeight += cached.getHeight();
					}
				}
				// For example, a 1000 px list with a 100 px header and two 200 px rows before the
				// filler at position 5 leaves 1000 - 500 = 500 px; the result is never negative.
				fillerHeight = Math.max(0, listView.getHeight() - usedHeight);
			}
		}

		// Set proper dimension for filler view
		fillerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				fillerHeight));
		return fillerView;
	}

	/**
	 * Switch between editorial elements and nearby places
	 */
	public final void setNearbyMode(final boolean newMode) {
		// Nothing happens when the mode is unchanged, so repeated calls from getView do not start
		// repeated searches.
		if (this.nearbyMode != newMode) {
			if (newMode) {
				// Start loading nearby
				nearbyLoading = true;
				// Entering nearby mode needs a non-null placeLink; the raw cast adapts the search
				// result type, and the results arrive through PlacesLoadCallback.
				final ListenableFuture<List<BasePlace>> nearby = (ListenableFuture) placeLink.searchNearby();
				Futures.addCallback(nearby, new PlacesLoadCallback(this), MoreExecutors.directExecutor());
			}

			// Leaving nearby mode starts no request and leaves the nearby list and its flags as
			// they were.
			this.nearbyMode = newMode;
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Updates place
	 */
	public void updatePlace(BasePlace basePlace, Place place) {
		// Both fields change before the rebuild, which reads them to recompute the lists and start
		// positions.
		placeLink = basePlace;
		this.place = place;
		rebuildItems();
	}

	/**
	 * Updates all items displayed on list
	 */
	public final void rebuildItems() {
		// Everything is cleared and the starts reset to -1 first, so a place without media leaves
		// no stale rows behind.
		imageUrls.clear();
		editorials.clear();
		reviews.clear();
		editorialStart = -1;
		reviewStart = -1;

		// Update image adapter with new data
		if (place != null) {

			Address address = place.getLocation().getAddress();
			AddressConverter.toAddressModel(address);
			// When a Place is present, placeLink must be non-null, since its details are replaced
			// with the converted address.
			placeLink.details = AddressConverter.toAddressModel(address);

			if (place.getImages() != null && place.getImages().getItems() != null) {
				// Image URLs are requested for the current screen size in the current orientation.
				Pair<Integer, Integer> size = RouteUtils.screenSizeForOrientation(activity);
				imageUrls.addAll(RouteUtils.imageUrls(place, size.first, size.second));
				// The adapter now holds the same list object as imageUrls, so a later clear() here
				// also empties the gallery's items.
				imageAdapter.items = imageUrls;
				imageAdapter.notifyDataSetChanged();
			}

			// Editorial and reviews
			if (place.getEditorials() != null) {
				for (Media media : place.getEditorials().getItems()) {
					if (media.getType() == Media.Type.EDITORIAL) {
						// The first editorial fixes editorialStart at 3, right after the header
						// row.
						if (editorialStart < 0) {
							this.editorialStart = 3;
						}
						editorials.add((EditorialMedia) media);
					}
				}
			}
			if (place.getReviews() != null) {
				for (Media media : place.getReviews().getItems()) {
					if (media.getType() == Media.Type.REVIEW) {
						if (reviewStart < 0) {
							// This is set after the editorial loop has finished, so it uses the
							// final editorial count: for example 3 + 2 = 5.
							this.reviewStart = 3 + editorials.size();
						}
						reviews.add((ReviewMedia) media);
					}
				}
			}
		}

		// Called even when place is null, so the list redraws with only the fixed rows and the
		// filler.
		notifyDataSetChanged();
	}

	public void sortNearbyPlaces() {
		if (nearbyPlaces == null) {
			return;
		}
		try {
			// Each nearby place is given the last known coordinate through setCoordinate, then the
			// list is sorted in ascending order with DoubleKeyComparator.
			GeoCoordinate lastKnown = ((PositionTracker) PositionTracker.Holder.INSTANCE).getLastKnownCoordinate();
			// A null position or a LocationException leaves the current order and skips the
			// refresh.
			if (lastKnown != null) {
				for (BasePlace p : nearbyPlaces) {
					p.setCoordinate(lastKnown);
				}
				Collections.sort(nearbyPlaces, new DoubleKeyComparator(SortOrder.ASCENDING));
				notifyDataSetChanged();
			}
		} catch (LocationException e) {
			// No known position, keep current order
		}

	}
}
