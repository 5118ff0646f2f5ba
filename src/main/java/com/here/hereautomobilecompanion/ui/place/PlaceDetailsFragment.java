/*
 * Shows one place as a sliding card: name, address, distance, contact actions, favorite, share and
 * remove-home buttons, and a details list fed by PlaceDetailsAdapter. The place field is the
 * shared state: bindPlace renders it, PlaceUpdateListener can replace it, and the favorite and
 * share handlers read it when tapped. Order matters. onAttach requires the host activity to
 * implement three listener interfaces, onCreateView finds the views, and onActivityCreated builds
 * the adapter. onResume then registers location, view-state and map listeners before binding the
 * place, and onPause removes them.
 */
package com.here.hereautomobilecompanion.ui.place;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.search.ContactDetail;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.Link;
import com.here.android.mpa.search.Place;
import com.here.automotive.sdk.mobile.providers.PlacesProvider;
import com.here.hereautomobilecompanion.controller.DestinationController;
import com.here.hereautomobilecompanion.controller.auth.AuthController;
import com.here.hereautomobilecompanion.controller.route.RouteController;
import com.here.hereautomobilecompanion.ui.common.CardHeader;
import com.here.hereautomobilecompanion.ui.common.OverlayBaseFragment;
import com.here.hereautomobilecompanion.ui.map.MapContext;
import com.here.hereautomobilecompanion.utils.ImageManager;
import com.here.hereautomobilecompanion.widget.ObservableListView;
import com.here.hereautomobilecompanion.widget.dialog.DialogBuilder;
import com.jaguar.routeplanner.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.controller.PositionTracker;
import app.controller.auth.SignOutFunction;
import app.place.model.BasePlace;
import app.place.model.PlaceCandidate;
import app.place.model.PlaceLinkBase.Type2;
import app.search.SearchListener;
import ui.base.mvp.BasePresenterFragment;
import app.map.position.MapDataChangeListener;
import app.map.position.MapPresenter;
import app.planner.panel.OverlayPagerAdapter.PanelPageHost;
import app.place.overlay.AddToSharedCallback;
import app.place.overlay.DismissClickListener;
import app.place.overlay.PlaceDetailsAdapter;
import app.place.overlay.PlaceDetailsLoadCallback;
import app.place.overlay.SyncButtonCallback;
import app.showcase.ShowcaseOverlayHelper;
import app.map.RouteUtils;
import app.map.UiUtils;
import core.main.app.util.state.ViewStateManager;
import ui.mapoptions.OptionCallback;
import ui.mapoptions.OptionItem;
import app.dialogs.AlertLightDialog;
import app.dialogs.DialogQueueManager;
import app.sender.model.Address2;
import app.result.MainThreadListener;
import app.result.Result;
import app.repository.init.RepositoryHolder;
import app.repository.init.SyncResult;
import location.listener.LocationException;
import location.listener.LocationSource;
import address.format.AddressFormatter;
import app.location.cache.Place2;
import app.util.ResourceUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.inject.Inject;

public class PlaceDetailsFragment extends BasePresenterFragment implements
        SearchListener, PanelPageHost,
        SlidingUpPanelLayout.PanelSlideListener {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Chooses both the Intent built in ContactClickListener and the label, icon or dialog row used
     * to show a contact.
     */
    public enum ContactType {
        Phone, Web, Email
    }

    /**
     * HOME_PICKER turns the destination button into a set-home button in onActivityCreated.
     * DESTINATION_HOME together with a home place swaps the favorites button for the remove-home
     * button in bindPlace.
     */
    public enum DestinationMode {
        DESTINATION_ANY, DESTINATION_FAVORITE, DESTINATION_HOME, HOME_PICKER
    }

    /**
     * onAttach casts the host activity to this interface and the two below, and attach fails if
     * any cast fails.
     */
    public interface DismissListener {
        void onDismiss();
    }

    public interface ResultListener {
        void onResult();
    }

    public interface PlaceSelectionListener {
        void onPlaceSelected(Place place, int index);
    }

    /**
     * Each click builds one implicit Intent from the type and the raw value. Phone and email
     * values go straight after the tel: or mailto: scheme.
     */
    public class ContactClickListener implements View.OnClickListener {
        public ContactType type;

        public String value;

        public ContactClickListener(ContactType type, String value) {
            this.type = type;
            this.value = value;
        }

        @Override
        public void onClick(View view) {
            Intent intent;

            switch (type) {
                case Phone:
                    intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value));
                    getActivity().startActivity(intent);
                    break;
                case Email:
                    intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + value));
                    getActivity().startActivity(intent);
                    break;
                case Web:
                    String url = value;
                    if(url.startsWith("http://") == false && url.startsWith("https://") == false) {
                        url = "http://" + url;
                    }
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getActivity().startActivity(intent);
                    break;
            }

        }
    }

    /**
     * Installed on the card root in onCreateView. Consuming every event keeps touches from
     * reaching views behind the card.
     */
    public class NoopTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true; // Disables touch events on the view
        }
    }

    /**
     * A removed marker replaces the shown place only when no place is set, or when both share the
     * same non-null source. For example, with place.source "a" and marker.source "a" the marker is
     * adopted, while a marker with a null or different source is ignored. The view is rebound only
     * if it exists.
     */
    public class PlaceUpdateListener extends MapDataChangeListener {

        @Override
        public void onMarkerRemoved(BasePlace marker) {
            BasePlace mapData = marker;
            if (place != null) {
                String mapDataUrl = marker.source;
                if ((mapDataUrl != null) && mapDataUrl.equals(place.source)) {
                    mapData = marker;
                } else {
                    return;
                }
            }
            place = mapData;

            View view = getView();
            if (view != null) {
                bindPlace(view);
            }
        }

    }

    private static final String TAG = "PlaceDetailsFragment";

    public ViewGroup headerButtons;

    @Inject
    public ImageManager imageManager;

    @Inject
    public AuthController authController;

    /**
     * The request id is taken once per fragment instance, and onDestroyView passes it to
     * ImageManager.cancelRequest.
     */
    public final long imageToken = ImageManager.nextRequestId();

    public ImageView headerShadow;

    public DismissListener dismissListener;

    public ResultListener resultListener;

    public PlaceSelectionListener placeSelectionListener;

    /** Refreshes the list when the view state changes */
    public final ViewStateManager.ChangeListener favoritesListener = new ViewStateManager.ChangeListener() {
        // Registered with ViewStateManager in onResume and removed in onPause. The adapter already
        // exists by then, because onActivityCreated runs before onResume.
        @Override
        public void onChanged(boolean initialized) {
            adapter.notifyDataSetChanged();
        }
    };

    public TextView contactButton;

    public View contactDialogContent;

    public AlertDialog contactDialog;

    @Inject
    public DestinationController destinationController;

    @Inject
    public RouteController routeController;

    /**
     * Null until the first true favorite result. FavoriteCallback cancels the old future and
     * stores a new one on each true result.
     */
    public SettableFuture<SyncResult> routeFuture;

    public TextView favoritesButton;

    public TextView shareButton;

    public TextView removeHomeButton;

    public TextView nameView;

    public TextView addressView;

    public TextView distanceView;

    public Button setDestinationButton;

    /**
     * Settled once by the repository callback in onCreate: with a new PlacesProvider on success,
     * or with the result's exception otherwise.
     */
    public SettableFuture<PlacesProvider> placesProviderFuture = SettableFuture.create();

    /**
     * The displayed place. Binding methods return early while it is null. PlaceUpdateListener may
     * replace it, and the favorite and share handlers read it at tap time.
     */
    public BasePlace place;

    /**
     * Set by bindPlace to the display name, or by bindPlaceDetails to a candidate's name.
     */
    public String placeAddress;

    public DestinationMode mode;

    public ObservableListView contentList;

    public PlaceDetailsAdapter adapter;

    public CardHeader cardHeader;

    @Inject
    public DialogBuilder dialogBuilder;

    public PlaceUpdateListener placeListener = new PlaceUpdateListener();

    @Inject
    public MapContext mapContext;

    public String shareUrl;

    /**
     * bindPlaceDetails does nothing while this is false.
     */
    public boolean detailsReady = false;

    /**
     * On a header click, hides the showcase overlay and forwards the click
     * to the external click listener.
     */
    public android.view.View.OnClickListener headerClickListener = new android.view.View.OnClickListener() {
        // The external listener is read at each click, so setPanelClickListener can change it at
        // any time.
        @Override
        public void onClick(View v) {
            PlaceDetailsFragment.hideSystemUi(PlaceDetailsFragment.this);
            android.view.View.OnClickListener listener = externalClickListener;
            if (listener != null) {
                listener.onClick(v);
            }
        }
    };

    /** Click listener set from outside, called after header clicks */
    public android.view.View.OnClickListener externalClickListener;

    public View dragHandle;

    /** Weak reference to the listener that listens for vertical scrolling */
    public WeakReference<OptionCallback> scrollListenerRef;

    /** Scroll listener to dynamically show/hide the header shadow. */
    public OptionCallback scrollListener = new OptionCallback() {

        // The header shadow shows only when firstItemTop is positive: 12 shows it, and 0 or -5
        // hides it. The event is then forwarded to the panel listener, if that listener has not
        // been collected.
        @Override
        public void onItemChanged(OptionItem source, int topPosition, int firstItemTop) {
            if (headerShadow != null) {
                headerShadow.setVisibility(firstItemTop > 0 ? View.VISIBLE : View.INVISIBLE);
            }
            if (scrollListenerRef != null && scrollListenerRef.get() != null) {
                scrollListenerRef.get().onItemChanged(source, topPosition, firstItemTop);
            }
        }
    };

    /**
     * Registered with PositionTracker in onResume and removed in onPause. Each position update
     * refreshes the distance text and re-sorts nearby places, and status changes are ignored.
     */
    public LocationSource.Listener locationListener = new LocationSource.Listener() {
        @Override
        public void onLocationChanged(LocationSource.Provider2 provider, GeoPosition position) {
            setDistanceText(distanceView, place);
            adapter.sortNearbyPlaces();
        }

        @Override
        public void onStatusChanged(LocationSource.Provider2 provider, LocationSource.Status2 status) {

        }
    };

    /**
     * Reveals the matching row in the contact dialog. If the layout has no such row, the value may
     * still be written to its text view, but no click handler is attached.
     */
    public final void addContactRow(ContactType type, String value) {
        RelativeLayout row = null;

        switch (type) {
            case Phone:
                row = showContactRow(R.id.place_detail_call_button, R.id.place_detail_call_value, value);
                break;
            case Email:
                row = showContactRow(R.id.place_detail_email_button, R.id.place_detail_email_value, value);
                break;
            case Web:
                row = showContactRow(R.id.place_detail_web_button, R.id.place_detail_web_value, value);
                break;
        }

        if (row != null) {
            row.setOnClickListener(new ContactClickListener(type, value));
        }
    }

    /**
     * Used when there is a single contact: each type maps to its label string and button selector
     * drawable.
     */
    public final void bindContactButton(ContactType type, String value) {
        switch (type) {
            case Phone:
                showContactButton(type, R.string.place_detail_call, R.drawable.place_detail_call_button_selector, value);
                break;
            case Email:
                showContactButton(type, R.string.place_detail_email, R.drawable.place_detail_email_button_selector, value);
                break;
            case Web:
                showContactButton(type, R.string.place_detail_web, R.drawable.place_detail_website_button_selector, value);
                break;
        }
    }

    /**
     * Returns early before onCreateView has inflated the dialog content, and for a null or empty
     * list. With one contact the top button acts on it directly. With two or more, each known type
     * gets a row in the dialog that the contact button opens. Types are matched exactly against
     * "phone", "website" and "email", and others are skipped. So a single unknown contact leaves
     * the button visible but still opening the dialog.
     */
    public final void bindContacts(List<ContactDetail> contacts) {
        if (contactDialogContent == null || contacts == null || contacts.size() == 0) {
            return;
        }

        contactButton.setVisibility(View.VISIBLE);

        if (contacts.size() == 1) {
            // Single contact, show contact button at the top of the card

            ContactDetail contact = contacts.get(0);
            String value = contact.getValue();

            if (contact.getType().equals("phone")) {
                bindContactButton(ContactType.Phone, value);
            } else if (contact.getType().equals("website")) {
                bindContactButton(ContactType.Web, value);
            } else if (contact.getType().equals("email")) {
                bindContactButton(ContactType.Email, value);
            }
        }
        else {
            // More than one contact, allow the user to see and browse all of them from
            // a modal dialog

            for (ContactDetail contact : contacts) {
                String type = contact.getType();
                String value = contact.getValue();

                if (type.equals("phone")) {
                    addContactRow(ContactType.Phone, value);
                } else if (type.equals("website")) {
                    addContactRow(ContactType.Web, value);
                } else if (type.equals("email")) {
                    addContactRow(ContactType.Email, value);
                }
            }

        }

    }

    /**
     * Replaces the dialog-opening listener set in onCreateView, so with one contact a tap dials,
     * mails or browses without showing the dialog.
     */
    public final void showContactButton(ContactType type, int text, int image, String value) {
        contactButton.setText(getResources().getString(text));
        Drawable img = getResources().getDrawable(image);
        contactButton.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
        contactButton.setOnClickListener(new ContactClickListener(type, value));
    }

    /**
     * Both ids are looked up inside the dialog content, not the fragment view. Text and visibility
     * are set independently, and the returned row may be null.
     */
    public final RelativeLayout showContactRow(int button, int value, String valueText) {
        RelativeLayout row = (RelativeLayout) contactDialogContent.findViewById(button);
        TextView textView = (TextView) contactDialogContent.findViewById(value);

        if (textView != null) {
            textView.setText(valueText);
        }

        if (row != null) {
            row.setVisibility(View.VISIBLE);
        }

        return row;
    }

    /**
     * Update distance text view with the distance between place marker and
     * the current location
     *
     */
    public final void setDistanceText(TextView distanceView, BasePlace item) {
        // Does nothing for a null item or view. The last known position comes from the
        // PositionTracker singleton. A LocationException, or no known position, leaves the old
        // text in place. Otherwise the position is passed to item.setCoordinate before
        // item.userDistance is formatted.
        if (item != null && distanceView != null) {
            GeoCoordinate currentLocation = null;
            try {
                final PositionTracker positionTracker = (PositionTracker) PositionTracker.Holder.INSTANCE;
                currentLocation = positionTracker.getLastKnownCoordinate();
            } catch (LocationException ignored) {
            }
            if (currentLocation != null) {
                item.setCoordinate(currentLocation);
                distanceView.setText(RouteUtils.formatDistance(getActivity(), item.userDistance));
            }
        }
    }

    public final void setLinkText(Link link, final String id, final int layoutId, final TextView textView) {
        // Returns without touching textView for a null link, an empty id or an empty title.
        if (link == null) {
            return;
        }
        String title = link.getTitle();
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(title)) {
            return;
        }

        // Makes the links in the HTML text clickable.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // The resource string is a format that takes the id and the title. Its HTML result is cast
        // to Spannable so that its URL spans can be rewritten.
        Spannable content = (Spannable) Html.fromHtml(
                getResources().getString(layoutId, id, title));

        // Drop underline for the link if configured
        if (!ResourceUtils.getBooleanResource(getActivity(), R.bool.show_link_underline)) {
            UiUtils.replaceUrlSpans(content, getResources().getColor(R.color.text_link_color), 0);
        }
        textView.setText(content);

    }

    public final void loadLinkIcon(Link link, ImageView imageView) {
        // Returns early for a null link or an empty icon URL. Otherwise a density suffix is
        // appended: an icon URL ending in "icon" on an xhigh screen becomes "icon.120.png". Low
        // and medium share 60, high uses 90, and tv, xxhigh and any other density use 180.
        if (link == null) {
            return;
        }

        String linkUrl = link.getIconUrl();
        if (TextUtils.isEmpty(linkUrl)) {
            return;
        }

        StringBuilder requestUrl = new StringBuilder(linkUrl);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        String requestSuffix;
        switch (dm.densityDpi) {
            case DisplayMetrics.DENSITY_HIGH:
                requestSuffix = ".90.png";
                break;
            case DisplayMetrics.DENSITY_LOW:
            case DisplayMetrics.DENSITY_MEDIUM:
                requestSuffix = ".60.png";
                break;
            case DisplayMetrics.DENSITY_TV:
                requestSuffix = ".180.png";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                requestSuffix = ".120.png";
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                requestSuffix = ".180.png";
                break;
            default:
                requestSuffix = ".180.png";
        }
        requestUrl.append(requestSuffix);

        final int iconWidth = getResources().getDimensionPixelSize(R.dimen.place_details_review_icon_width);
        final int iconHeight = getResources().getDimensionPixelSize(R.dimen.place_details_review_icon_height);

        // The image is loaded into imageView, bounded by the review icon dimensions, with a
        // loading placeholder until it arrives.
        ImageManager.ImageRequestBuilder request = imageManager.newRequest(requestUrl.toString());
        request.maxWidth = iconWidth;
        request.maxHeight = iconHeight;
        request.placeholderResId = R.drawable.image_loading;
        request.into(imageView);
    }

    public final void bindPlaceDetails(final BasePlace item) {
        if (!detailsReady) {
            return;
        }

        // For kind CLE the item is cast to PlaceCandidate and contacts come from its Place2, with
        // address used as the phone value and name as the email value. The local place shadows the
        // field, so updatePlace and isHome act on this.place rather than on item. Home places get
        // no contact actions.
        if (item.kind == Type2.CLE) {
            // If the item is a PlaceCandidate (i.e. only has limited information) we get phone
            // and email information from the DataFields

            placeAddress = item.name;
            PlaceCandidate can = (PlaceCandidate)item;

            final Place2 place = can.place;
            adapter.updatePlace(this.place, null);

            if (!this.place.isHome()) {

                int count = 0;
                if (place.address != null) {
                    count++;
                }
                if (place.name != null) {
                    count++;
                }

                // When both values are present, each gets its own dialog row. Otherwise one top
                // button is bound: Phone from address, or Email from name when address is null.
                if (count >= 2) {
                    // If we have more than once contact method available we show a row for each one

                    if (place.address != null) {
                        addContactRow(ContactType.Phone, place.address);
                    }
                    if (place.name != null) {
                        addContactRow(ContactType.Email, place.name);
                    }
                }
                else {
                    // There is just one contact method available

                    if (place.address != null) {
                        bindContactButton(ContactType.Phone, place.address);
                    }
                    else {
                        bindContactButton(ContactType.Email, place.name);
                    }
                }

            }
        } else {
            // Other kinds mark reviews as loading and refresh the list, then fetch details sized
            // to the screen. The future is added to pendingFutures before PlaceDetailsLoadCallback
            // is attached.
            adapter.reviewsLoading = true;
            adapter.notifyDataSetChanged();
            ListenableFuture future = item.fetchDetails(RouteUtils.screenSizes(getActivity().getWindowManager()));
            pendingFutures.futures.add(future);
            Futures.addCallback(future, new PlaceDetailsLoadCallback(this, this, item), MoreExecutors.directExecutor());
        }
    }

    public final void bindPlace(View view) {
        // Renders the current place; the view argument is used only for the favorites button.
        // Called from onResume and from PlaceUpdateListener.
        if (place == null) {
            return;
        }

        // A named place gets its display name at once, and its address is bound from fetchAddress
        // when ready. Without a name the header shows loading and no address fetch starts.
        if (place.name != null) {
            placeAddress = UiUtils.locationName(getActivity(), place);
            nameView.setText(placeAddress);

            ListenableFuture<String> future = place.fetchAddress();
            pendingFutures.futures.add(future);
            UiUtils.bindTextFuture(addressView, future, true);

            cardHeader.setLoading(false);
        } else {
            cardHeader.setLoading(true);
        }

        setDistanceText(distanceView, place);

        // Remove-home is offered only for a home place in DESTINATION_HOME mode; every other case
        // gets the favorites button.
        if (place.isHome() && mode == DestinationMode.DESTINATION_HOME) {
            // If the place is home, don't allow to add to Favorites
            favoritesButton.setVisibility(View.GONE);
            removeHomeButton.setVisibility(View.VISIBLE);
        } else {
            setupFavoritesButton(view);
        }

        adapter.updatePlace(place, null);
        adapter.sortNearbyPlaces();
        // Details are bound last, after the adapter already holds the place.
        bindPlaceDetails(place);
    }

    public static void hideSystemUi(PlaceDetailsFragment that) {
        // Does nothing when the fragment has no activity.
        FragmentActivity activity = that.getActivity();
        if (activity != null) {
            ShowcaseOverlayHelper.hideOverlay(activity, true);
        }
    }

    /**
     * Search results and search state changes are ignored.
     */
    @Override
    public void onResults(List<? extends BasePlace> places, ErrorCode error) {
    }

    @Override
    public void onStateChanged(SearchListener.SearchState state) {
    }

    @Override
    public void resetState() {
        // Scrolls the list to the top; before onCreateView there is no list to reset.
        if (contentList == null) {
            return;
        }

        contentList.setSelection(0);
    }

    @Override
    public void setPanelListener(OptionCallback listener) {
        // The listener is wrapped again only when it differs from the current referent. A repeated
        // call with the same live listener keeps the existing reference, and a collected referent
        // gets replaced.
        if (scrollListenerRef == null || (listener != scrollListenerRef.get())) {
            scrollListenerRef = new WeakReference<>(listener);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created here, after onCreateView has set contentList and before onResume
        // binds the place.
        adapter = new PlaceDetailsAdapter(getActivity(),this, place);
        contentList.setAdapter(adapter);

        // When picking home, the button dismisses through DismissClickListener, and the distance
        // and drag handle are hidden. Other modes ask routeController for the active route, which
        // is handled by SyncButtonCallback.
        if (DestinationMode.HOME_PICKER == mode) {
            setDestinationButton.setText(R.string.set_home_address_button);
            setDestinationButton.setOnClickListener(new DismissClickListener(this));
            distanceView.setVisibility(View.INVISIBLE);
            dragHandle.setVisibility(View.INVISIBLE);
        } else {
            routeController.requestActiveRoute(new SyncButtonCallback(this, this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // All three casts must succeed; otherwise attach fails with a ClassCastException
            // naming the activity and the interfaces.
            dismissListener = (DismissListener) activity;
            resultListener = (ResultListener) activity;
            placeSelectionListener = (PlaceSelectionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(e.getMessage() + " - " + activity.toString()
                    + " must extend " + DismissListener.class.getSimpleName()
                    + ", " + ResultListener.class.getSimpleName()
                    + ", " + PlaceSelectionListener.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables the options menu so the home item reaches onOptionsItemSelected.
        setHasOptionsMenu(true);
        // The repository initialization result settles placesProviderFuture.
        RepositoryHolder.initialize2(new MainThreadListener<Void>() {
            @Override
            public void onFinish(Result<Void> result) {
                if (result.status == Result.Status.SUCCESS) {
                    placesProviderFuture.set(new PlacesProvider());
                } else {
                    placesProviderFuture.setException(result.exception);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.place_detail_fragment, container, false);

        /**
         * This kills the click event sequence so that does not leave
         * the place details fragment
         */
        view.findViewById(R.id.place_detail_root).setOnTouchListener(new NoopTouchListener());

        contentList = (ObservableListView) view.findViewById(R.id.place_detail_content);
        contentList.setScrollListener(scrollListener);

        headerShadow = (ImageView) view.findViewById(R.id.place_detail_header_shadow);

        cardHeader = (CardHeader) view.findViewById(R.id.place_detail_card);
        cardHeader.setClickable(true);
        cardHeader.setOnClickListener(headerClickListener);

        // The buttons are inflated without a parent and added as a list header, so they scroll
        // with the contents.
        headerButtons = (ViewGroup) inflater.inflate(R.layout.place_detail_item_buttons, null);
        contentList.addHeaderView(headerButtons);

        // Contact button
        contactButton = (TextView) headerButtons.findViewById(R.id.place_detail_contact_button);
        // The contact dialog is built once per view and filled later by addContactRow.
        contactDialogContent = inflater.inflate(R.layout.place_detail_contact_dialog, null);
        contactDialog = new AlertDialog.Builder(getActivity()).setView(contactDialogContent).create();

        contactButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Until a single contact replaces this listener, a tap queues the contact dialog
                // at high priority.
                DialogQueueManager.Holder.INSTANCE.show(
                        contactDialog, DialogQueueManager.DialogPriority.PRIORITY_HIGH, null, null);
            }
        });

        // Favorite button
        favoritesButton = (TextView) view.findViewById(R.id.place_detail_favorites_button);

        // Share button
        shareButton = (TextView) view.findViewById(R.id.place_detail_share_button);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The local shadows the field, and a URL built here is not stored back, so it is
                // rebuilt on every tap while the field is null.
                String shareUrl = PlaceDetailsFragment.this.shareUrl;
                if (shareUrl == null) {
                    BasePlace place = PlaceDetailsFragment.this.place;
                    Double zoom = MapPresenter.getInstance().getZoomLevel();
                    Map map = MapPresenter.getInstance().map;
                    String scheme = map == null ? null : map.getMapScheme();
                    Uri.Builder uriBuilder = RouteUtils.shareUrl.buildUpon();
                    // Locale.US keeps a dot as the decimal separator: latitude 52.5 and longitude
                    // 13.4 give "52.5000000,13.4000000". A non-empty formatted address is appended
                    // URL-encoded after another comma.
                    StringBuilder location = new StringBuilder(String.format(Locale.US, "%.7f,%.7f",
                            Double.valueOf(place.getCoordinate2().getLatitude()),
                            Double.valueOf(place.getCoordinate2().getLongitude())));
                    Address2 address = place.details;
                    if (address != null) {
                        String addressText = AddressFormatter.formatAddress(address);
                        if (!TextUtils.isEmpty(addressText)) {
                            location.append(',');
                            location.append(Uri.encode(addressText));
                        }
                    }
                    // The path gains "l" and then the already-encoded location. Zoom goes in z,
                    // and the map scheme goes in t with ".day" removed, so "normal.day" becomes
                    // "normal".
                    uriBuilder.appendPath("l").appendEncodedPath(location.toString());
                    if (zoom != null) {
                        uriBuilder.appendQueryParameter("z", String.valueOf(zoom));
                    }
                    if (!TextUtils.isEmpty(scheme)) {
                        uriBuilder.appendQueryParameter("t", scheme.replace(".day", ""));
                    }
                    shareUrl = uriBuilder.build().toString();
                }

                AuthController authController = PlaceDetailsFragment.this.authController;
                ListenableFuture addHistory;
                // The chain is built under the authController lock onto its sdkInitialized future,
                // and AddToSharedCallback receives the share URL. The chooser below starts without
                // waiting for it.
                synchronized (authController) {
                    addHistory = Futures.transformAsync(authController.sdkInitialized,
                            new SignOutFunction(authController), MoreExecutors.directExecutor());
                }
                Futures.addCallback(addHistory, new AddToSharedCallback(PlaceDetailsFragment.this, shareUrl),
                        MoreExecutors.directExecutor());

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);

                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share)));
            }
        });

        // Remove home button
        removeHomeButton = (TextView) view.findViewById(R.id.place_detail_remove_home_button);

        nameView = (TextView) view.findViewById(R.id.place_detail_name);
        addressView = (TextView) view.findViewById(R.id.place_detail_address);
        distanceView = (TextView) view.findViewById(R.id.place_detail_distance);
        setDestinationButton = (Button) view.findViewById(R.id.set_destination_button);

        dragHandle = view.findViewById(R.id.drag_handle);
        // Drag handle setup is delegated to OverlayBaseFragment with this fragment and the
        // inflated view.
        OverlayBaseFragment.initDragHandle(this, view, R.id.drag_handle);

        removeHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogQueueManager queueManager = DialogQueueManager.Holder.INSTANCE;
                DialogBuilder dialogBuilder = PlaceDetailsFragment.this.dialogBuilder;
                FragmentActivity activity = PlaceDetailsFragment.this.getActivity();
                Objects.requireNonNull(dialogBuilder);

                // The dialog's request code is the button's id. It is shown through the queue at
                // high priority using the child fragment manager.
                AlertLightDialog.Builder builder = new AlertLightDialog.Builder(activity);
                builder.setMessage(R.string.remove_home_dialog_message);
                builder.setPositiveButton(R.string.remove_home_dialog_positive);
                builder.setNegativeButton(R.string.general_cancel_button);
                AlertLightDialog.Builder dialogRequest =
                        (AlertLightDialog.Builder) builder.setRequestCode(R.id.place_detail_remove_home_button);
                dialogRequest.buttonOrientationId = 0;

                queueManager.show(
                        dialogRequest.build(),
                        DialogQueueManager.DialogPriority.PRIORITY_HIGH,
                        getChildFragmentManager(), null);
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Pending image requests under imageToken are cancelled before the view is torn down.
        imageManager.cancelRequest(imageToken);
        super.onDestroyView();
    }

    // ========== Options Menu ==========

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up/home navigates back and the event is consumed; other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home: {
                Activity activity = getActivity();
                activity.onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    // ============ Life Cycle =============

    @Override
    public void onPause() {
        // Removes each listener that onResume registered.
        super.onPause();
        ((PositionTracker) PositionTracker.Holder.INSTANCE).removeCallback(locationListener);
        ViewStateManager.Holder.INSTANCE.removeListener(favoritesListener);
        MapContext mapContext = this.mapContext;
        mapContext.listeners.remove(placeListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        ((PositionTracker) PositionTracker.Holder.INSTANCE).addCallback(locationListener);
        ViewStateManager.Holder.INSTANCE.addListener(favoritesListener);
        mapContext.addListener(placeListener);

        // Rebinds on every resume so the card reflects the current place and position.
        bindPlace(getView());
    }

    @Override
    public void setPanelClickListener(View.OnClickListener clickListener) {
        externalClickListener = clickListener;
    }

    // Panel state callback of the sliding panel, updates the drag handle
    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
            SlidingUpPanelLayout.PanelState panelState) {
        // Each panel state change refreshes the drag handle in the current view.
        OverlayBaseFragment.updateDragHandle(getView(), panelState, R.id.drag_handle);
    }

    @Override
    public void onPageShown() {
        // Skipped before the view exists; otherwise the list re-dispatches its scroll state.
        if (contentList == null) {
            return;
        }
        contentList.dispatchScrollChanged();
    }

    public final void setupFavoritesButton(View view) {
        try {
            // A place without a route is offered for adding, and one with a route for removing.
            boolean isAdding = !place.hasRoute;

            int favoritesIcon = (isAdding ?
                    R.drawable.icon_add_favorite : R.drawable.icon_delete_favorite);
            int favoritesText = (isAdding ?
                    R.string.favourites_add : R.string.favourites_delete);

            // The button is looked up under the given view rather than taken from the field. It is
            // then reset to white text, enabled, with the idle icon, which undoes
            // FavoriteClickListener's busy state. The new FavoriteClickListener keeps this view so
            // FavoriteCallback can redraw the same button.
            TextView favoritesButton = (TextView) view.findViewById(R.id.place_detail_favorites_button);
            favoritesButton.setText(favoritesText);
            favoritesButton.setTextColor(getResources().getColor(R.color.white));
            Drawable image = getResources().getDrawable(favoritesIcon);
            favoritesButton.setCompoundDrawablesWithIntrinsicBounds(null, image, null, null);
            favoritesButton.setEnabled(true);
            favoritesButton.setOnClickListener(new FavoriteClickListener(this, favoritesButton, isAdding, view));
        } catch (Exception ex) {
            Log.e(TAG, String.format("Cannot create button for favorite: %s", ex.getMessage()));
        }

    }

}
