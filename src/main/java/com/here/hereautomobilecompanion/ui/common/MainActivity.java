/*
 * Hosts the map screen and swaps one overlay fragment at a time into the map overlay container,
 * tracking it in currentOverlay, which the back-stack listener re-reads after each back stack
 * change. Results from other activities, map gestures, search state changes, dialog buttons and
 * route events are each turned into one of three moves: a new overlay via setOverlayFragment, a
 * return to the car-info overlay via resetOverlay2, or a back-stack pop. These moves run at once
 * while isActive is true and are otherwise queued in pendingActions, which onResume runs and
 * clears. A single progress dialog is held in dialog; showDialog opens it and saves the map's
 * auto-center state, and resetOverlay dismisses it and restores that state. Listener registration
 * is paired across the lifecycle: onStart subscribes to route events after map init and onStop
 * unsubscribes, while onDestroy removes the search and new-car listeners.
 */
package com.here.hereautomobilecompanion.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.http.HttpResponseCache;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Menu;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.PositioningManager;
import com.here.android.mpa.common.UnintializedMapEngineException;
import com.here.android.mpa.internal.Extras;
import com.here.android.mpa.mapping.TrafficEventObject;
import com.here.android.mpa.mapping.TransitAccessObject;
import com.here.android.mpa.mapping.TransitStopObject;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.Place;
import com.here.android.mpa.search.SearchRequest;
import com.here.automotive.sdk.mobile.internal.module.RouteEditor;
import com.here.hereautomobilecompanion.application.CompanionApp;
import com.here.hereautomobilecompanion.controller.DestinationController;
import com.here.hereautomobilecompanion.controller.PeriodicSyncController;
import com.here.hereautomobilecompanion.controller.SearchController;
import com.here.hereautomobilecompanion.controller.auth.AuthController;
import com.here.hereautomobilecompanion.controller.route.RouteController;
import com.here.hereautomobilecompanion.controller.route.TripPlannerEditor;
import com.here.hereautomobilecompanion.controller.route.guidance.GuidanceService;
import com.here.hereautomobilecompanion.model.PTInfo;
import com.here.hereautomobilecompanion.notification.GcmInitializer;
import com.here.hereautomobilecompanion.notification.NotificationsManager;
import com.here.hereautomobilecompanion.search.SearchItem;
import com.here.hereautomobilecompanion.ui.base.BaseActivity;
import com.here.hereautomobilecompanion.ui.car.CarDetailsFragment;
import com.here.hereautomobilecompanion.ui.car.OverlayCarInfoFragment;
import com.here.hereautomobilecompanion.ui.destinations.DestinationsActivity;
import com.here.hereautomobilecompanion.ui.map.MapComponentFragment;
import com.here.hereautomobilecompanion.ui.map.MapContext;
import com.here.hereautomobilecompanion.ui.place.OverlayCLEFragment;
import com.here.hereautomobilecompanion.ui.place.OverlayPlacesBaseFragment;
import com.here.hereautomobilecompanion.ui.place.PlaceDetailsFragment;
import com.here.hereautomobilecompanion.ui.place.PlaceSearchFragment;
import com.here.hereautomobilecompanion.ui.route.OverlayTripFragment;
import com.here.hereautomobilecompanion.ui.route.TripOverviewFragment;
import com.here.hereautomobilecompanion.ui.route.planner.TripPlannerActivity;
import com.here.hereautomobilecompanion.ui.search.SearchActivity;
import com.here.hereautomobilecompanion.widget.CCSearchView;
import com.here.hereautomobilecompanion.widget.dialog.DialogBuilder;
import com.here.sdk.extension.preferences.PersistentValue;
import com.jaguar.routeplanner.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.util.ResourceUtils;
import app.controller.AddToHomeFunction;
import app.controller.NewCarListenerRegistry;
import app.controller.PositionTracker;
import app.controller.RemoveFavoritesFunction;
import app.controller.RemoveFromHomeFunction;
import app.controller.RemoveFromSharedFunction;
import app.controller.auth.AuthInitializer;
import app.controller.auth.LoginStateFunction;
import app.route.task.RouteResetCallback;
import app.place.model.BasePlace;
import app.place.model.PlaceLinkBase;
import app.place.model.RoutePlace;
import app.place.model.TrafficEventPlaceLink;
import app.notification.GcmRegistrationTask;
import app.search.PlaceCategory;
import app.search.SearchListener;
import app.search.SearchListener.SearchState;
import app.destinations.DestinationType;
import app.route.trip.TripView;
import app.guidance.route.GuidanceFragment;
import app.guidance.route.ManeuverFragment;
import app.planner.panel.HomeDeleteCallback;
import app.planner.panel.PopCarInfoRunnable;
import app.planner.panel.ShowOverlayRunnable;
import app.planner.panel.ToggleResultCallback;
import app.planner.panel.TripOverlayResultCallback;
import app.map.position.MapGestureHandler;
import app.map.position.MapPresenter;
import app.place.overlay.DeleteFavoritesCallback;
import app.place.overlay.ExploreOverlayFragment;
import app.place.overlay.FavoritesFragment;
import platform.auto.companion.ui.overlay.FavoritesReloadFunction;
import app.place.overlay.FullScreenImageFragment;
import app.place.overlay.HomeFragment;
import app.place.overlay.HomePickerFragment;
import app.place.overlay.OverlayPtStationFragment;
import app.place.overlay.PlaceOverlayFragment;
import app.place.overlay.RecentPlacesFragment;
import platform.auto.companion.ui.overlay.RemoveSharedCallback;
import app.place.overlay.ResultCastFunction;
import app.place.overlay.RoutesCallback;
import app.place.overlay.SearchFragment2;
import app.place.overlay.SharedPlacesFragment;
import app.place.overlay.TrafficEventsFragment;
import app.settings.AppPreferences;
import app.map.MapCameraUtils;
import app.map.MapPreferences;
import app.map.PlaceIdSearchListener;
import app.map.PlaceSearchListener;
import app.map.RouteUtils;
import app.map.UiUtils;
import app.ui.callback.ActivityCallback;
import app.ui.callback.MainThreadExecutor;
import app.ui.callback.ShowPlaceFunction;
import app.ui.place.sort.ItemPredicates;
import app.network.NetworkManager;
import app.dialogs.AlertLightDialog;
import app.dialogs.BaseAlertDialog;
import app.dialogs.BaseAlertDialog.DialogButton;
import app.dialogs.BaseDialogFragment;
import app.dialogs.DialogQueueManager;
import app.dialogs.ProgressDialog2;
import app.events.EventBus;
import app.events.EventListener;
import app.events.EventType;
import app.repository.init.RepositoryHolder;
import app.result.Callbacks;
import app.result.ErrorCode2;
import app.result.FutureListener;
import app.result.MainThreadListener;
import app.result.Result;
import app.routing.transit.RouteBase;
import app.routing.transit.RouteTag;
import app.geo.future.FutureChains;
import app.geo.future.FutureSetter;
import app.geo.observable.WeakList;

import dagger.android.AndroidInjection;
import dagger.android.HasActivityInjector;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;

import javax.inject.Inject;

/**
 *  Main activity which contains the singular MapComponentFragment
 */
public class MainActivity extends NavigableActivity implements PlaceDetailsFragment.DismissListener,
		PlaceDetailsFragment.ResultListener, SearchListener, TripView,
		TripOverviewFragment.TripOverviewHost,
		GuidanceFragment.GuidanceListener, ManeuverFragment.ManeuverListener,
		PlaceSearchFragment.SearchFragmentListener, CarDetailsFragment.OverlayHost,
		BaseDialogFragment.CancelHandler, BaseAlertDialog.ClickHandler, BaseAlertDialog.LongClickHandler, MapGestureHandler.LongPressListener, OverlayBaseFragment.OverlayHost, PlaceDetailsFragment.PlaceSelectionListener, NewCarListenerRegistry.CarsChangedListener, MapGestureHandler.TransitListener {

	/**
	 * Checked in onResume and requested with request code 1; onRequestPermissionsResult walks this
	 * same array and finishes the activity if any entry is denied.
	 */
	public static final String[] LOCATION_PERMISSIONS = {"android.permission.ACCESS_FINE_LOCATION"};

	/**
	 * Set by AndroidInjection at the start of onCreate when the activity implements
	 * HasActivityInjector; null until then.
	 */
	@Inject
	public MapContext mapContext;

	@Inject
	public NotificationsManager notificationsManager;

	@Inject
	public TripPlannerEditor plannerEditor;

	@Inject
	public AuthController authController;

	@Inject
	public GcmInitializer cloudMessagingInitializer;

	@Inject
	public DestinationController destinationController;

	@Inject
	public DialogBuilder dialogBuilder;

	@Inject
	public RouteController routeController;

	@Inject
	public NavigationFlowController navigationFlowController;

	@Inject
	public SearchController searchProvider;

	@Inject
	public PeriodicSyncController periodicSyncController;

	/**
	 * Full-screen photo fragment added over main_content_frame by onPlaceSelected with no back
	 * stack entry; while non-null, onBackPressed removes it and the back press goes no further.
	 */
	public FullScreenImageFragment photoFragment;
	/**
	 * Looked up from the layout in onCreate and published to mapContext until onDestroy clears
	 * mapContext.mapFragment.
	 */
	public MapComponentFragment mapComponentFragment;
	/**
	 * The progress dialog opened by showDialog; non-null while it is up, and set back to null by
	 * resetOverlay.
	 */
	public Dialog dialog;
	/**
	 * The fragment in map_overlay_container, refreshed by the back stack listener and the map-init
	 * callback in onCreate; many routing decisions below switch on its type.
	 */
	public OverlayBaseFragment currentOverlay;
	/**
	 * Auto-center state returned by setAutoCenter(false) in showDialog; resetOverlay restores it
	 * and nulls it, so null means there is nothing to restore.
	 */
	public Boolean mapGestureState;
	/**
	 * Runnable built for the current progress dialog and handed to the dialog queue together with
	 * handler; resetOverlay removes it from handler.
	 */
	public ProgressDialog2.LongWaitRunnable dialogDismissListener;

	/**
	 * Search view created and maintained by the activity.
	 */
	public CCSearchView searchView;
	/**
	 * Created by handleIntent2 for a VIEW intent with a share id and completed with the resolved
	 * place or the failure; handleSharedPlace shows its result.
	 */
	public SettableFuture<BasePlace> pendingShareFuture;

	/**
	 * Actions to run once the activity is active again.
	 */
	public final List<Runnable> pendingActions = new ArrayList<Runnable>();

	/**
	 * Reused as the button action of the guidance error dialogs that offer the trip planner.
	 */
	public final Runnable tripPlannerLauncher = new Runnable() {
		@Override
		public void run() {
			TripPlannerActivity.startWithAction(MainActivity.this, "ACTION_DISPLAY_TRIP_PLANNER");
		}
	};

	/**
	 * Bound to the thread that constructs the activity; passed to the dialog queue with
	 * dialogDismissListener so resetOverlay can cancel that runnable.
	 */
	public final Handler handler = new Handler();

	/**
	 * Acts on route events only while a trip or car-info overlay is current, and first clears any
	 * progress dialog. Activation requests the trip overlay, an update asks the trip overlay to
	 * refetch its route, and deactivation returns to the car-info overlay. Subscribed in onStart
	 * after map init and unsubscribed in onStop.
	 */
	public final EventListener routeStateListener = new EventListener() {
		@Override
		public void onEvent(EventType eventType, Bundle bundle) {
			OverlayBaseFragment fragment = currentOverlay;
			boolean show = fragment instanceof OverlayTripFragment || fragment instanceof OverlayCarInfoFragment;
			if (show) {
				resetOverlay();
				switch (eventType) {
					case ROUTE_ACTIVATED:
						// requestTripOverlay skips the request when a trip overlay is already
						// current, so in practice activation acts only from the car-info overlay.
						requestTripOverlay(MainActivity.this);
						break;
					case ROUTES_UPDATED:
						OverlayBaseFragment fragment1 = currentOverlay;
						if (fragment1 instanceof OverlayTripFragment) {
							((OverlayTripFragment) fragment1).requestTripRoute();
						}
						break;
					case ROUTE_DEACTIVATED:
						resetOverlay2();
						break;

					default:
						break;
				}
			}
		}
	};

	// ------------------------------------------------------------------------
	// STATIC METHODS
	// ------------------------------------------------------------------------

	public static void requestTripOverlay(MainActivity activity) {
		// Asks for the active route only when no place-list, trip or guidance overlay is current,
		// so those overlays are not replaced; TripOverlayResultCallback decides what overlay
		// follows.
		OverlayBaseFragment fragment = activity.currentOverlay;
		if (!(fragment instanceof OverlayPlacesBaseFragment) && ! (fragment instanceof
				OverlayTripFragment) && !(fragment instanceof GuidanceFragment)) {
			activity.routeController.requestActiveRoute(new TripOverlayResultCallback(activity, activity));
		}
	}

	@Override
	public void onSortVisibilityChanged(boolean visible) {
		// When the sort UI appears over a panel that is not open, a panel that is not EXPANDED is
		// lifted to ANCHORED; an EXPANDED panel is left as it is.
		if (visible && currentOverlay != null && currentOverlay.panelHelper != null && !currentOverlay.panelHelper.isPanelOpen()) {
			if (currentOverlay.panelHelper.slidingPanel != null && currentOverlay.panelHelper.slidingPanel.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED) {
				currentOverlay.panelHelper.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
			}
		}
	}

	@Override
	public boolean handleLongClick(BaseAlertDialog dialog, int requestCode, BaseAlertDialog
			.DialogButton which) {
		// A long press of OK on dialog 135598648 clears the progress dialog and toggles the active
		// route like onButtonClick, but passes true to ToggleResultCallback; returning true marks
		// the long click as handled, and any other case returns false.
		switch (requestCode) {
			case 135598648:
				if (DialogButton.DIALOG_OK == which) {
					resetOverlay();
					routeController.requestActiveRoute(new ToggleResultCallback(this, this, true));
					return true;
				}
				break;
			default:
				break;
		}
		return false;
	}

	@Override
	public void setExpanded(boolean speedAlert) {
		// Swaps in a new GuidanceFragment, passing speedAlert through with the two fixed flags.
		setOverlayFragment(GuidanceFragment.newInstance(speedAlert, true, false));
	}

	@Override
	public void onTransitAccess(TransitAccessObject transitAccessObject) {
		// Transit taps are ignored during guidance; otherwise the tapped access point is wrapped
		// in PTInfo and passed under the "pt_info" argument to a new station overlay.
		if (!(currentOverlay instanceof GuidanceFragment)) {
			PTInfo info = new PTInfo(transitAccessObject);
			OverlayPtStationFragment fragment = new OverlayPtStationFragment();
			Bundle bundle = new Bundle();
			bundle.putParcelable("pt_info", info);
			fragment.setArguments(bundle);
			setOverlayFragment(fragment);
		}
	}

	@Override
	public void resetOverlay() {
		// Undoes what showDialog set up: dismisses the dialog, cancels its long-wait runnable and
		// restores auto-center. It does not touch currentOverlay or the back stack.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		// Cancels the pending long-wait runnable so it cannot act on a dialog that is already
		// gone.
		handler.removeCallbacks(dialogDismissListener);
		if (mapGestureState != null) {
			mapComponentFragment.setAutoCenter(mapGestureState);
			mapGestureState = null;
		}
	}

	@Override
	public void onTransitStop(TransitStopObject transitStopObject) {
		// Same as onTransitAccess, but built from the tapped stop object.
		if (!(currentOverlay instanceof GuidanceFragment)) {
			PTInfo info = new PTInfo(transitStopObject);
			OverlayPtStationFragment fragment = new OverlayPtStationFragment();
			Bundle bundle = new Bundle();
			bundle.putParcelable("pt_info", info);
			fragment.setArguments(bundle);
			setOverlayFragment(fragment);
		}
	}

	@Override
	public void onDismiss() {
		// Stops periodic sync and opens a trip overlay aimed at mapContext.route; the
		// set_destination dialog's OK button runs the same steps after showing a progress message.
		periodicSyncController.stopPeriodicSync();
		BasePlace link = mapContext.route;
		OverlayTripFragment fragment = new OverlayTripFragment();
		fragment.pendingDestination = link;
		setOverlayFragment(fragment);
	}

	@Override
	public void onLongPress(final GeoCoordinate coordinate) {
		// Ignored during guidance. When the current overlay is a place list in HOME_PICKER mode,
		// the new place overlay receives HOME_MODE true; otherwise false.
		if (!(currentOverlay instanceof GuidanceFragment)) {
			boolean isHome = false;
			if (currentOverlay instanceof OverlayPlacesBaseFragment) {
				PlaceDetailsFragment.DestinationMode mode = ((OverlayPlacesBaseFragment) currentOverlay).destinationMode;
				isHome = mode == PlaceDetailsFragment.DestinationMode.HOME_PICKER;
			}
			String message = "newInstance: " + coordinate;
			PlaceOverlayFragment fragment = new PlaceOverlayFragment();
			// A null coordinate still opens a PlaceOverlayFragment, just without arguments.
			if (coordinate != null) {
				Bundle bundle = new Bundle();
				// The coordinate is copied into a Location with provider "custom" so it can travel
				// as a Parcelable under EXTRA_PLACE_LINK, tagged as a user-picked location.
				Location location = new Location("custom");
				location.setLatitude(coordinate.getLatitude());
				location.setLongitude(coordinate.getLongitude());
				location.setAltitude(coordinate.getAltitude());
				bundle.putParcelable("EXTRA_PLACE_LINK", location);
				bundle.putParcelable("PLACE_TYPE", new SearchItem(SearchItem.Type.USER_PICKED_LOCATION));
				bundle.putBoolean("HOME_MODE", isHome);
				fragment.setArguments(bundle);
			}
			setOverlayFragment(fragment);
		}
	}

	@Override
	public void onTrafficEvent(TrafficEventObject trafficEventObject) {
		final TrafficEventPlaceLink trafficItem = new TrafficEventPlaceLink(trafficEventObject);
		OverlayBaseFragment fragment = currentOverlay;
		// An already current traffic overlay is reused: its list is replaced with the single new
		// event instead of stacking another fragment.
		if (fragment instanceof TrafficEventsFragment) {
			TrafficEventsFragment overlayTrafficFragment = (TrafficEventsFragment) fragment;
			overlayTrafficFragment.trafficItem = trafficItem;
			overlayTrafficFragment.setItems(Arrays.asList(trafficItem), overlayTrafficFragment.slidingPanelLayout);
		} else {
			// Otherwise a new traffic fragment is added on top, hiding the current overlay, and
			// put on the back stack under its class name so back returns to the hidden overlay;
			// while the activity is inactive the transaction waits in pendingActions.
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					TrafficEventsFragment fragment = new TrafficEventsFragment();
					fragment.trafficItem = trafficItem;
					FragmentTransaction ft = MainActivity.this.getSupportFragmentManager().beginTransaction().hide(currentOverlay);
					ft.add(R.id.map_overlay_container, fragment, fragment.getClass().getSimpleName());
					ft.addToBackStack(fragment.getClass().getSimpleName());
					ft.commit();
				}
			};
			if (isActive) {
				runnable.run();
			} else {
				pendingActions.add(runnable);
			}
		}
	}

	@Override
	public void onMessage(String title) {
		// Opens a non-cancelable progress dialog with the given title; showDialog ignores the call
		// while another one is showing.
		ProgressDialog2.ProgressDialogBuilder builder = new ProgressDialog2.ProgressDialogBuilder(this);
		builder.title = title;
		builder.cancelable = false;
		showDialog(builder);
	}

	@Override
	public OverlayBaseFragment getOverlayFragment() {
			return currentOverlay;
		}

	/**
	 * Sets mapContext.route as home: shows progress, chains AddToHomeFunction after the
	 * controller's places future, then on either outcome clears the dialog and pops the overlay.
	 * SYNC_FAILED still goes on to the destinations screen; any other failure is logged and a
	 * high-priority error dialog is queued.
	 */
	@Override
	public void onResult() {
		BasePlace link = mapContext.route;
		onMessage(getString(R.string.progress_set_home));
		DestinationController destinationController = this.destinationController;
		String logMessage = "addHome(); link = " + link;
		ListenableFuture voidListenableFuture;
		// A null route fails the future at once, so the callback takes its failure path without
		// attempting the add.
		if (link == null) {
			voidListenableFuture = Futures.immediateFailedFuture(new IllegalArgumentException("link must not be null"));
		} else {
			voidListenableFuture = Futures.transformAsync(destinationController.placesFuture,
					new AddToHomeFunction(destinationController, link), MoreExecutors.directExecutor());
		}
		// MainThreadExecutor runs the callback on the UI thread, where the back stack pop,
		// activity launch and dialogs take place.
		Futures.addCallback(voidListenableFuture, new FutureCallback<Void>() {
			public void onSuccess(Void result) {
				resetOverlay();
				popBackStack();
				DestinationsActivity.launchForResult(MainActivity.this);
			}

			public void onFailure(Throwable throwable) {
				resetOverlay();
				popBackStack();
				if (Callbacks.errorCodesOf(throwable).containsCode(ErrorCode2.SYNC_FAILED)) {
					DestinationsActivity.launchForResult(MainActivity.this);
				} else {
					Log.e("MainActivity", "Something went wrong with setting home", throwable);
					String title = getString(R.string.error_alert_title);
					String message = getString(R.string.error_alert_description);
					DialogQueueManager.Holder.INSTANCE.show(UiUtils.showErrorDialog(MainActivity.this, title, message, getString(R.string.dialog_dismiss_button), null), DialogQueueManager.DialogPriority.PRIORITY_HIGH, null, null);
				}

			}
		}, new MainThreadExecutor());
	}

	@Override
	public void onPlaceSelected(Place place, int selectedIndex) {
		// Image URLs are requested at the screen size for the current orientation, and the viewer
		// opens at selectedIndex.
		Pair<Integer, Integer> pair = RouteUtils.screenSizeForOrientation(this);
		final ArrayList<String> urls = new ArrayList<String>();
		urls.addAll(RouteUtils.imageUrls(place, pair.first, pair.second));
		FullScreenImageFragment fragment = new FullScreenImageFragment();
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("urls_extra", urls);
		bundle.putInt("position_extra", selectedIndex);
		fragment.setArguments(bundle);
		photoFragment = fragment;

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Fade in on enter and fade out on exit; the two zeros leave the pop animations unset,
		// which does not matter because no back stack entry is added.
		ft.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out, 0, 0);
		ft.add(R.id.main_content_frame, photoFragment);
		ft.commit();
	}

	@Override
	public void onTripReady() {
		startRouteCalculation();
	}

	@Override
	public void onGroupSelected(int groupIndex) {
		// Expands the current overlay's sliding panel whenever a group is picked.
		if(currentOverlay != null && currentOverlay.panelHelper != null){
			currentOverlay.panelHelper.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
		}
	}

	// ------------------------------------------------------------------------
	// NavigableActivity methods
	// ------------------------------------------------------------------------

	@Override
	public int getNavigationItemId() {
		// Maps the current overlay to the drawer item to highlight: destination lists give
		// destinations, explore or search results give search, and anything else, including no
		// overlay, keeps the map item.
		int id = R.id.route_planner; // map view
		if (currentOverlay instanceof FavoritesFragment || currentOverlay instanceof
				RecentPlacesFragment || currentOverlay instanceof SharedPlacesFragment ||
				currentOverlay instanceof HomeFragment) {
			id = R.id.destinations;
		} else if (currentOverlay instanceof ExploreOverlayFragment || currentOverlay instanceof
				SearchFragment2) {
			id = R.id.search;
		}
		return id;
	}

	@Override
	public void onSortDismissed() {
		// Re-enables panel dragging and has the overlay restore its results once the sort UI is
		// dismissed.
		if (currentOverlay != null && currentOverlay.panelHelper != null) {
			currentOverlay.panelHelper.slidingPanel.setTouchEnabled(true);
			((OverlayPlacesBaseFragment) currentOverlay).restoreResults();
		}
	}

	@Override
	public int getBackIconResId() {
		return R.drawable.back_button_dark_drawable;
	}

	@Override
	public void setupNavigationDrawer() {
		// Replaces the drawer callbacks with the main-screen ones after the base drawer setup.
		super.setupNavigationDrawer();
		navigationDrawer.callbacks = new MainDrawerCallbacks(this);
	}

	/**
	 * Drawer callbacks of the main screen; the drawer's listeners reach the map through the activity.
	 */
	public static class MainDrawerCallbacks implements NavigationDrawer.DrawerCallbacks {
		public final MainActivity activity;

		public MainDrawerCallbacks(MainActivity activity) {
			this.activity = activity;
		}
	}

	// ------------------------------------------------------------------------
	// BaseDialogFragment.CancelHandler methods
	// ------------------------------------------------------------------------

	@Override
	public void onDialogCancelled(BaseDialogFragment dialog, int requestCode) {
		// Cancelling dialog -16777215, the too-long-walk dialog built in onGuidanceFailed,
		// restarts route calculation, as its cancel button does in onButtonClick.
		switch (requestCode) {
			case -16777215: {
				startRouteCalculation();
			}

			break;
			default:
				break;
		}
	}

	// ------------------------------------------------------------------------
	// GuidanceFragment.GuidanceListener methods
	// ------------------------------------------------------------------------

	@Override
	public void onGuidanceFailed(GuidanceFragment.GuidanceFailure failure, boolean isWalking) {
		// Chooses the error dialog by failure ordinal: 0 shows the location-unavailable dialog, 3
		// shows the too-long-walk dialog with request code -16777215, and any other value shows an
		// alert that depends on walking mode and connectivity.
		DialogQueueManager.DialogPriority priority = DialogQueueManager.DialogPriority.PRIORITY_MEDIUM;
		int ordinal = failure.ordinal();
		if (ordinal == 0) {
			DialogQueueManager.Holder.INSTANCE.show(dialogBuilder.createLocationUnavailableDialog(this), priority, getSupportFragmentManager(), null);
		} else if (ordinal == 3) {
			// Walking mode gets a single negative OK button; otherwise a cancel button plus a
			// positive trip-planner button. Both are non-cancelable and answer through request
			// code -16777215, handled in onButtonClick.
			BaseDialogFragment dialogFragment;
			if (isWalking) {
				AlertLightDialog.Builder builder = new AlertLightDialog.Builder(this);
				builder.setTitle(R.string.route_walk_too_long_error_title);
				builder.setMessage(R.string.route_walk_too_long_error_message);
				builder.setNegativeButton(R.string.general_ok_button);
				dialogFragment = ((AlertLightDialog.Builder) ((AlertLightDialog.Builder) builder.setRequestCode(-16777215)).setCancelable(false)).build();
			} else {
				AlertLightDialog.Builder builder = new AlertLightDialog.Builder(this);
				builder.setTitle(R.string.route_walk_too_long_error_title);
				builder.setMessage(R.string.route_walk_too_long_error_message);
				builder.setNegativeButton(R.string.general_cancel_button);
				builder.setPositiveButton(R.string.trip_planner_launch);
				dialogFragment = ((AlertLightDialog.Builder) ((AlertLightDialog.Builder) builder.setRequestCode(-16777215)).setCancelable(false)).build();
			}
			DialogQueueManager.Holder.INSTANCE.show(dialogFragment, DialogQueueManager.DialogPriority.PRIORITY_HIGH, getSupportFragmentManager(), null);
		} else {
			// Walking: ROUTE_FAILURE has its own message, other failures say too far when online
			// or offline otherwise. Driving: online offers the trip planner, offline shows the
			// guidance-offline text with tripPlannerLauncher attached.
			AlertDialog alert;
			if (isWalking) {
				if (failure == GuidanceFragment.GuidanceFailure.ROUTE_FAILURE) {
					alert = UiUtils.showErrorDialog(this, getString(R.string.route_car_pedestrian_error_title),
							getString(R.string.route_car_pedestrian_error_desc), null, null);
				} else {
					String message = NetworkManager.instance.isConnected() ? getString(R.string.route_car_too_far_title)
							: getString(R.string.routing_offline_description);
					alert = UiUtils.showErrorDialog(this, getResources().getString(R.string.error_alert_title), message, null, null);
				}
			} else if (NetworkManager.instance.isConnected()) {
				alert = UiUtils.showErrorDialog(this, getString(R.string.error_alert_title), getString(R.string.invalid_route_description), getString(R.string.trip_planner_launch), tripPlannerLauncher);
			} else {
				alert = UiUtils.showDialog(this, getString(R.string.error_alert_title), getString(R.string.guidance_offline_description), null, getString(R.string.offline_dialog_ignore_button), tripPlannerLauncher);
			}
			DialogQueueManager.Holder.INSTANCE.show(alert, priority, null, null);
		}
		// Runs for every failure, after the dialog has been queued.
		popBackStack();
	}

	public final void startRouteCalculation() {
		// Shows a progress dialog and asks for the active route through RouteResetCallback; the
		// listener runs on the main thread.
		onMessage(getResources().getString(R.string.progress_generic_title));
		RouteController controller = this.routeController;
		controller.requestActiveRoute(new RouteResetCallback(controller, new MainThreadListener<RouteBase>() {
			@Override
			public void onFinish(Result<RouteBase> result) {
				if (result.status == Result.Status.SUCCESS) {
					// On success the search controller loses its last coordinate, displayed
					// places, query, category filter and mode, so no earlier search survives the
					// new route.
					SearchController searchProvider = MainActivity.this.searchProvider;
					searchProvider.lastCoordinate = null;
					searchProvider.displayedPlaces = null;
					searchProvider.lastQuery = null;
					searchProvider.categoryFilter = null;
					searchProvider.mode = SearchController.SearchMode.None;
					// Pushes a null result list with ErrorCode.NONE to search listeners after the
					// reset, including this activity.
					searchProvider.notifyResults(null, ErrorCode.NONE);
					searchView.setText("");
					plannerEditor.setRoute(null);
					resetOverlay2();
				} else {
				}
				// Dismisses the progress dialog on success and failure alike.
				resetOverlay();
			}
		}));
	}

	// ------------------------------------------------------------------------
	// BaseAlertDialog.ClickHandler methods
	// ------------------------------------------------------------------------

	@Override
	public void onButtonClick(BaseAlertDialog dialog, int requestCode, DialogButton which) {
		// Dispatches dialog buttons by request code; a button that no case tests does nothing.
		switch (requestCode) {
			// OK on dialog 135598648 toggles the active route with false; the long-click path
			// passes true.
			case 135598648: {
				if (DialogButton.DIALOG_OK == which) {
					resetOverlay();
					routeController.requestActiveRoute(new ToggleResultCallback(this, this, false));
				}
			}
			break;

			case R.id.set_destination: {
				// OK shows progress, stops periodic sync and routes to mapContext.route in a new
				// trip overlay; the cancel button opens the trip planner to add a waypoint.
				if (DialogButton.DIALOG_OK == which) {
					onMessage(getString(R.string.progress_route));
					periodicSyncController.stopPeriodicSync();

					BasePlace link = mapContext.route;
					OverlayTripFragment fragment = new OverlayTripFragment();
					fragment.pendingDestination = link;
					setOverlayFragment(fragment);
				} else if (DialogButton.DIALOG_CANCEL == which) {
					TripPlannerActivity.startWithAction(this, "ACTION_ADD_WAYPOINT");
				}

			}
			break;

			case R.id.no_car_found_dialog_id: {
				// The button is not checked here, so every button of the no-car dialog switches
				// the user.
				switchUser();
			}
			break;

			// Both location error dialogs share this handler: OK opens the system location
			// settings.
			case R.id.dialog_id_user_location_not_available_error:
			case R.id.user_location_disabled_error_dialog_id:
				// Open location settings
				if (DialogButton.DIALOG_OK == which) {
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivity(intent);
				}
				break;

			case R.id.online_route_error_dialog:
				// OK opens the trip planner; any other button retries the route calculation.
				if (DialogButton.DIALOG_OK == which) {
					TripPlannerActivity.startWithAction(this, "ACTION_DISPLAY_TRIP_PLANNER");
				} else {
					startRouteCalculation();
				}
				break;
			case R.id.place_detail_remove_home_button: {
				// Mirrors onResult but removes the home. HomeDeleteCallback gets the outcome on
				// the direct executor, so it runs on whichever thread completes the future.
				if (DialogButton.DIALOG_OK == which) {
					Executor directExecutor = MoreExecutors.directExecutor();
					BasePlace link = mapContext.route;
					onMessage(getString(R.string.progress_delete_home));
					DestinationController destinationController = this.destinationController;
					String logMessage = "deleteHome(); link = " + link;
					ListenableFuture voidListenableFuture;
					if (link == null) {
						voidListenableFuture = Futures.immediateFailedFuture(new IllegalArgumentException("link must not be null"));
					} else {
						voidListenableFuture = Futures.transformAsync(destinationController.placesFuture,
								new RemoveFromHomeFunction(destinationController, link), directExecutor);
					}
					Futures.addCallback(voidListenableFuture, new HomeDeleteCallback(this),
							directExecutor);
				}
			}
			break;

			case R.id.offline_route_error_dialog: {
				// OK opens the trip planner; cancel opens the system settings screen.
				if (DialogButton.DIALOG_OK == which) {
					TripPlannerActivity.startWithAction(this, "ACTION_DISPLAY_TRIP_PLANNER");
				} else if (DialogButton.DIALOG_CANCEL == which) {
					startActivity(new Intent(Settings.ACTION_SETTINGS));
				}
			}
			break;

			case R.id.USER_BACKGROUND_LOCATION_PERMISSION_DIALOG_ID: {
				// Only OK asks the system for the location permission, with request code 1, which
				// onRequestPermissionsResult handles.
				if (DialogButton.DIALOG_OK == which) {
					ActivityCompat.requestPermissions(this, LOCATION_PERMISSIONS, 1);
				}
				break;
			}

			case -16777215: {
				// Dialog -16777215: OK opens the trip planner, cancel retries the route
				// calculation.
				if (DialogButton.DIALOG_OK == which) {
					TripPlannerActivity.startWithAction(this, "ACTION_DISPLAY_TRIP_PLANNER");
				} else if (DialogButton.DIALOG_CANCEL == which) {
					startRouteCalculation();
				}
			}
			break;

			default:
				break;
		}
	}

	public void handleIntent2(Intent intent) {
		// A VIEW intent with a share id switches notifications to SharedPlace and starts resolving
		// the place into pendingShareFuture. Any other intent either pops the overlay after a
		// route-recalculation error or sets the mode back to Normal.
		Log.w("MainActivity", "handleIntent()");
		final String action = intent.getAction();

		if (Intent.ACTION_VIEW.equals(action)) {
			final String shareId = intent.getData().getLastPathSegment();
			if (shareId != null) {
				notificationsManager.mode = NotificationsManager.Mode.SharedPlace;
				// Replaced on each share intent; handleSharedPlace reads whichever future is
				// current.
				pendingShareFuture = SettableFuture.create();
				// Resolution starts only when mapInitFuture completes, so the place lookup waits
				// for the map.
				FutureChains.chainAsync(mapComponentFragment.mapInitFuture, new Function<Void,
						ListenableFuture<BasePlace>>() {

					@Override
					public ListenableFuture<BasePlace> apply(Void input) {
						ListenableFuture future;
						if (shareId == null) {
							future = Futures.immediateFailedFuture(new InvalidParameterException("share Id must not be null"));
						} else {
							SettableFuture placeFuture = SettableFuture.create();
							future = placeFuture;
							// A share id that starts with "latitude,longitude" is resolved by a search around that point
							if (shareId.matches("^([-+]?\\d{1,2}[\\.]\\d+,\\s*[-+]?\\d{1,3}[\\.]\\d+).*")) {
								// The id, with whitespace removed, is scanned with the coordinate
								// pattern: the first match becomes latitude and the second
								// longitude, and fewer than two matches leave the coordinate null.
								// Commas inside a match are turned into dots before parsing.
								Matcher matcher = RouteUtils.coordinatePattern.matcher(shareId.replaceAll("\\s", ""));
								Double latitude = null;
								Double longitude;
								while (true) {
									if (!matcher.find()) {
										longitude = null;
										break;
									}
									String value = matcher.group().replaceAll(",", ".");
									if (latitude != null) {
										longitude = Double.parseDouble(value);
										break;
									}
									latitude = Double.parseDouble(value);
								}
								GeoCoordinate coordinate;
								if (latitude != null && longitude != null) {
									coordinate = new GeoCoordinate(latitude.doubleValue(), longitude.doubleValue());
								} else {
									coordinate = null;
								}
								// An invalid or missing coordinate fails the future instead of
								// searching.
								if (coordinate != null && coordinate.isValid()) {
									// Removes the leading coordinates and keeps the rest as the
									// search text; for "52.52,13.40 cafe" the query becomes "
									// cafe".
									String query = shareId.replaceFirst("[-+]?\\d{1,2}[\\.]\\d+,\\s*[-+]?\\d{1,3}[\\.]\\d+", "");
									// Searches for that text around the coordinate inside a 10 by
									// 10 bounding box; PlaceSearchListener completes placeFuture.
									new SearchRequest(query).setSearchCenter(coordinate)
											.setMapViewport(new GeoBoundingBox(coordinate, 10.0F, 10.0F))
											.execute(new PlaceSearchListener(coordinate, placeFuture));
								} else {
									future = Futures.immediateFailedFuture(new InvalidParameterException("share Id doesn't have correct place coordinates"));
								}
							} else {
								// Ids that do not start with coordinates go to the sharing-id
								// lookup, whose listener completes placeFuture.
								Extras.RequestCreator.createPlaceBySharingId(shareId).execute(new PlaceIdSearchListener(placeFuture));
							}
						}
						// Copies the lookup's place or failure into pendingShareFuture.
						Futures.addCallback(future, new FutureSetter(pendingShareFuture), MoreExecutors.directExecutor());
						return null;
					}
				}, new AsyncFunction<Throwable, Object>() {

					@Override
					public ListenableFuture<Object> apply(Throwable throwable) {
						// If the map init fails, pendingShareFuture fails with the same error, so
						// anything waiting on it is still completed.
						pendingShareFuture.setException(throwable);
						return Futures.immediateFuture(null);
					}
				}, new MainThreadExecutor());
			}
		} else {
			// A route-recalculation error clears the progress dialog and pops the overlay.
			if (intent.getBooleanExtra("ROUTE_RECALCULATION_ERROR", false)) {
				resetOverlay();
				popBackStack();
			} else {
				notificationsManager.mode = NotificationsManager.Mode.Normal;
			}
		}
	}

	@Override
	public void onResults(List<? extends BasePlace> places, ErrorCode error) {
	}

	@Override
	public void onStateChanged(SearchState state) {
		// Every state change first dismisses the progress dialog.
		resetOverlay();
		if (SearchState.Searching == state) {
			// A search progress dialog is shown only when the dialog queue has nothing active.
			boolean displayingDialog = DialogQueueManager.Holder.INSTANCE.getActivePriority() != DialogQueueManager.DialogPriority.PRIORITY_NONE;
			if (!displayingDialog) {
				String query = searchProvider.lastQuery;
				// With query "cafe" the title is the progress text followed by " 'cafe'"; an empty
				// or null query adds nothing. A favorites overlay uses the generic progress title
				// instead.
				String message = getString(R.string.progress_search) +
						(TextUtils.isEmpty(query) ? "" : " '" + query + "'");
				final String text = (currentOverlay instanceof FavoritesFragment) ? getString(R
						.string.progress_generic_title) : message;
				ProgressDialog2.ProgressDialogBuilder builder = new ProgressDialog2.ProgressDialogBuilder(this);
				builder.title = text;
				builder.cancelable = false;
				// Back during the search cancels it and pops the overlay.
				builder.backPressedAction = new Runnable() {
					public void run() {
						searchProvider.cancelPending();
						popBackStack();
					}
				};
				showDialog(builder);
				// showDialog has already turned auto-center off and saved the earlier state, so
				// this second call does not change what resetOverlay restores.
				mapComponentFragment.setAutoCenter(false);
			}
		}
	}

	@Override
	public void showRoute(RoutePlace routePlace, DestinationType destinationType) {
		// Stops periodic sync and asks for the active route; RouteActivationCallback either offers
		// to replace it or opens routePlace's trip.
		periodicSyncController.stopPeriodicSync();
		routeController.requestActiveRoute(new RouteActivationCallback(this, routePlace));
	}

	public final void handleSharedPlace() {
		// Sets the mode back to Normal and, once pendingShareFuture completes, shows the place on
		// the main thread through ShowPlaceFunction; without a pending future it only resets the
		// mode.
		notificationsManager.mode = NotificationsManager.Mode.Normal;
		if (pendingShareFuture != null) {
			Futures.transform(pendingShareFuture, new ShowPlaceFunction<BasePlace, Void>(this) {
					},
					new MainThreadExecutor());
		}
	}

	public final void switchUser() {
		// Re-initializes authentication; on success it clears map preferences, stops the guidance
		// service and restarts the app, and on failure it only clears the dialog and logs.
		onMessage(getString(R.string.progress_generic_title));
		ListenableFuture<Void> future = AuthInitializer.initialize(getApplicationContext(),
				authController);

		Futures.addCallback(future, new FutureCallback<Void>() {
			public void onSuccess(Void result) {
				resetOverlay();
				MapPreferences.reset();
				stopService(new Intent(MainActivity.this, GuidanceService.class));
				CompanionApp.restartApp();
			}

			public void onFailure(Throwable throwable) {
				resetOverlay();
				Log.e("MainActivity", "Switch user failed:" + throwable);
			}
		}, new MainThreadExecutor());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Builds at most one overlay from the result, keyed by request code, then shows it; with
		// none, the screen returns to the car-info overlay and requests the trip overlay. A
		// missing intent gives null extras.
		super.onActivityResult(requestCode, resultCode, intent);
		OverlayPlacesBaseFragment destinationFragment = null;
		Bundle extras = intent != null ? intent.getExtras() : null;

		OverlayPlacesBaseFragment fragment;
		// Replaced by the navigation controller's answer for 7844 or 7840; when that is false and
		// the action is sign_out, the user is switched.
		boolean fullReset = true;

		// Request 7743: an explore category, a CLE category or a search result each pick their own
		// overlay; with none of these, a NAV_ACTION greater than zero goes to the navigation
		// controller and no overlay is made.
		if (requestCode == 7743) {
			if (extras != null) {
				String explore = (String) extras.get("EXPLORE_IN_SEARCH_ACTIVITY");
				String cle = (String) extras.get("CLE_IN_SEARCH_ACTIVITY");
				String search = (String) extras.get("SEARCH_ACTIVITY");
				SearchItem searchItem = (SearchItem) extras.getParcelable("EXTRA_SEARCH_RESULT");
				int navAction = extras.getInt("NAV_ACTION");
				if (explore != null) {
					String categoryId = extras.getString("CATEGORY_ID");
					String categoryName = extras.getString("CATEGORY_NAME");
					fragment = new ExploreOverlayFragment();
					Bundle bundle = new Bundle();
					bundle.putString("name", categoryName);
					bundle.putString("category", categoryId);
					fragment.setArguments(bundle);
				} else if (cle != null) {
					String categoryId = (String) extras.get("CATEGORY_ID");
					OverlayCLEFragment cleFragment = new OverlayCLEFragment();
					fragment = cleFragment;
					cleFragment.place = PlaceCategory.fromCode(categoryId);
				} else if (search != null) {
					// Search item type ordinal 0 opens search results, ordinals 1 and 2 open a
					// place overlay carrying the item, and any other type gives no overlay.
					int ordinal = searchItem.type.ordinal();
					if (ordinal == 0) {
						fragment = new SearchFragment2();
						Bundle bundle = new Bundle();
						bundle.putParcelable("EXTRA_SEARCH_RESULT", searchItem);
						fragment.setArguments(bundle);
					} else if (ordinal == 1 || ordinal == 2) {
						Preconditions.checkNotNull(searchItem, "Must provide a search item to display the fragment");
						fragment = new PlaceOverlayFragment();
						Bundle bundle = new Bundle();
						bundle.putParcelable("PLACE_TYPE", searchItem);
						fragment.setArguments(bundle);
					} else {
						fragment = null;
					}
				} else {
					if (navAction > 0) {
						navigationFlowController.handleNavigationAction(this, navAction);
					}
					fragment = null;
				}
			} else {
				fragment = null;
			}
		} else {
			fragment = null;
		}
		// Request 7843: RESULT_OK opens a HomePickerFragment, with the returned search item as
		// argument when one came back; RESULT_CANCELED relaunches the destinations screen; other
		// result codes give no overlay.
		if (requestCode == 7843) {
			if (resultCode == RESULT_OK) {
				SearchItem searchItem = extras != null ? (SearchItem) extras.getParcelable("EXTRA_SEARCH_RESULT") : null;
				fragment = new HomePickerFragment();
				if (searchItem != null) {
					Bundle bundle = new Bundle();
					bundle.putParcelable("EXTRA_SEARCH_RESULT", searchItem);
					fragment.setArguments(bundle);
				}
			} else {
				if (resultCode == RESULT_CANCELED) {
					DestinationsActivity.launchForResult(this);
				}
				fragment = null;
			}
		}
		// Code 7841 picks a destination list by DestinationType ordinal. Ordinal 1 opens the home
		// picker's search instead and leaves no overlay, which falls through to the reset path.
		if (requestCode == 7841) {
			if (extras != null) {
				int navAction = extras.getInt("NAV_ACTION");
				if (navAction > 0) {
					navigationFlowController.handleNavigationAction(this, navAction);
				}
				// Ordinals 0, 2, 3 and 4 open the home, shared, favorites and recent lists; a
				// missing type or another ordinal leaves destinationFragment null.
				DestinationType destinationType = (DestinationType) extras.get("DESTINATION_TYPE");
				if (destinationType != null) {
					int ordinal = destinationType.ordinal();
					if (ordinal == 0) {
						destinationFragment = new HomeFragment();
					} else if (ordinal == 1) {
						SearchActivity.startExploreSearch(this, "");
					} else if (ordinal == 2) {
						destinationFragment = new SharedPlacesFragment();
					} else if (ordinal == 3) {
						destinationFragment = new FavoritesFragment();
					} else if (ordinal == 4) {
						destinationFragment = new RecentPlacesFragment();
					}
				}
			}
			// Assigned unconditionally for 7841, so null extras also end in the reset path.
			fragment = destinationFragment;
		}
		// Requests 7844 and 7840 only forward the navigation action and set no overlay, so they
		// end in the reset path.
		if (requestCode == 7844 || requestCode == 7840) {
			if (extras != null) {
				int navAction = extras.getInt("NAV_ACTION");
				if (navAction > 0) {
					fullReset = navigationFlowController.handleNavigationAction(this, navAction);
				}
			}
			if (!fullReset && extras.getInt("NAV_ACTION") == R.id.sign_out) {
				switchUser();
			}
		}

		// Without an overlay the screen goes back to the car-info state, and
		// TripOverlayResultCallback decides whether a trip overlay follows.
		if (fragment != null) {
			setOverlayFragment(fragment);
		} else {
			resetOverlay2();
			routeController.requestActiveRoute(new TripOverlayResultCallback(this, this));
		}
	}

	@Override
	public void onBackPressed() {
		// A showing photo viewer takes the back press: it is faded out and removed, and nothing
		// else runs.
		boolean closeFrame = photoFragment != null;
		if (closeFrame) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out, 0, 0);
			ft.remove(photoFragment).commit();
			photoFragment = null;
		}
		if (!closeFrame) {
			OverlayBaseFragment fragment = currentOverlay;
			final boolean tripFragment = fragment instanceof OverlayTripFragment;
			final boolean carInfoFragment = fragment instanceof OverlayCarInfoFragment;

			// Open map options are closed and count as consumed; the overlay's own handleBackPress
			// is asked only when they were not shown.
			boolean consumed = mapComponentFragment.isMapOptionsShown();
			if (consumed) {
				mapComponentFragment.layerController.setVisible(false);
			}

			consumed = consumed || !(currentOverlay == null || !currentOverlay.handleBackPress());
			// If back is not consumed by any of the displayed content, pop it out of the stack.
			if (!consumed && !tripFragment && !carInfoFragment && !popBackStack()) {
				// popBackStack pops as a side effect and is reached only for non-trip overlays.
				// Default back runs when it reports no more than one entry.
				super.onBackPressed();
			} else if (tripFragment && !consumed) {
				// An unconsumed back on the trip overlay goes straight to the default behavior,
				// without popping.
				super.onBackPressed();
			} else if (carInfoFragment) {
				// On the car-info overlay back sends the task to the background whether or not it
				// was consumed, so the activity is not finished.
				moveTaskToBack(true);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Injection runs before super.onCreate, so the injected fields are set before the base
		// class's creation runs.
		if (this instanceof HasActivityInjector) {
			AndroidInjection.inject(this);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);

		final FragmentManager fragmentManager = getSupportFragmentManager();
		// The map fragment comes from the layout, so setContentView must run first; handleIntent2
		// below also relies on this field.
		mapComponentFragment = (MapComponentFragment) fragmentManager.findFragmentById(R.id.map_component_fragment);
		mapContext.mapFragment = mapComponentFragment;
		// Registers for search callbacks; onDestroy removes the registration.
		searchProvider.listeners.add(this);
		//Handle incoming intent which started the activity.
		handleIntent2(getIntent());

		// After each back stack change currentOverlay is re-read from the container. Returning to
		// the car-info overlay from anything but a trip or car-info overlay requests the trip
		// overlay again.
		getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {

			@Override
			public void onBackStackChanged() {
				boolean showRouteDialog = !(currentOverlay instanceof OverlayCarInfoFragment) && !(currentOverlay instanceof OverlayTripFragment);
				currentOverlay = (OverlayBaseFragment) getSupportFragmentManager().findFragmentById(R.id.map_overlay_container);
				if (showRouteDialog && currentOverlay instanceof OverlayCarInfoFragment) {
					requestTripOverlay(MainActivity.this);
				}
			}
		});

		// When repository init succeeds and the push-notification flag is set, GCM registration
		// starts: the initializer gets an empty listener and the application context, and the rest
		// runs only when Play Services are available.
		RepositoryHolder.initialize2(new MainThreadListener<Void>() {
			@Override
			public void onFinish(Result<Void> result) {
				if (result.status == Result.Status.SUCCESS
						&& ResourceUtils.getBooleanResource(MainActivity.this, R.bool.enable_gcm_push_notifications)) {
					GcmInitializer initializer = cloudMessagingInitializer;
					initializer.listener = new GcmInitializer.RegistrationListener() {
					};
					initializer.context = getApplicationContext();
					if (initializer.checkPlayServices()) {
						initializer.gcm = GoogleCloudMessaging.getInstance(initializer.context);
						Context context = initializer.context;
						SharedPreferences preferences = initializer.getGcmPreferences(context);
						String registrationId = "";
						String storedId = preferences.getString("registration_id", "");
						// A stored id is reused only for the same app version and before it expires
						if (!storedId.isEmpty()
								&& preferences.getInt("appVersion", Integer.MIN_VALUE) == GcmInitializer.getAppVersion(context)) {
							// A missing expiry reads as -1, which is earlier than the current
							// time, so the stored id is not reused and a new registration starts.
							long expirationTime = initializer.getGcmPreferences(initializer.context)
									.getLong("onServerExpirationTimeMs", -1L);
							if (System.currentTimeMillis() <= expirationTime) {
								registrationId = storedId;
							}
						}
						initializer.registrationId = registrationId;
						// An empty id starts the background registration task; a reused id is
						// reported to the initializer at once.
						if (registrationId.isEmpty()) {
							initializer.registrationTask = new GcmRegistrationTask(initializer);
							initializer.registrationTask.execute(new Void[]{null, null, null});
						} else {
							initializer.onRegistered(initializer.registrationId);
						}
					}
				}
			}
		});

		ListenableFuture<Void> future = mapComponentFragment.mapInitFuture;
		// On map init an empty back stack gets the car-info overlay as its base; a non-empty one
		// already has overlays, so the current one is picked up from the container instead.
		Futures.addCallback(future, new FutureCallback<Void>() {
			public void onSuccess(Void result) {
				if (fragmentManager.getBackStackEntryCount() == 0) {
					currentOverlay = new OverlayCarInfoFragment();
					setOverlayFragment(currentOverlay);
				} else {
					currentOverlay = (OverlayBaseFragment) fragmentManager.findFragmentById(R.id.map_overlay_container);
				}
			}

			public void onFailure(Throwable throwable) {
				Log.e("### MainActivity", "onFailure(); " + throwable.getMessage());
			}
		}, new MainThreadExecutor());

		// Installs an HTTP response cache under http_cache in the cache dir; onStop flushes it,
		// and a failed install is only logged.
		try {
			HttpResponseCache.install(new File(getCacheDir(),
					"http_cache"), 1024 * 1024 * 50); // 50 MB
		} catch (IOException e) {
			Log.e(CompanionApp.TAG, "HTTP response cache installation failed:", e);
		}

		// Inflated against the toolbar without attaching to it, kept unfocusable with empty text;
		// onCreateOptionsMenu later sets its margins.
		searchView = (CCSearchView) getLayoutInflater().inflate(R.layout.search_view_main, toolbar, false);
		searchView.setFocusable(false);
		searchView.setHint(getString(R.string.search_hint_text));
		searchView.setText("");
		setupToolbar();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		UiUtils.setSearchViewMargins(getSupportActionBar(), searchView);
		setupNavigationIcon(R.drawable.navdrawer_button_dark_drawable);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		// Undoes the registrations made in onCreate and onPostResume: the GCM listener, the search
		// listener, and the weak entry in the new-car registry, looked up under the registry's
		// lock. It then clears the progress dialog and unpublishes the map fragment.
		super.onDestroy();
		cloudMessagingInitializer.listener = null;
		searchProvider.listeners.remove(this);
		NewCarListenerRegistry registry = NewCarListenerRegistry.INSTANCE;
		synchronized (registry) {
			Preconditions.checkNotNull(this, "listener must not be null");
			WeakList<NewCarListenerRegistry.CarsChangedListener> listeners = registry.listeners;
			WeakReference<NewCarListenerRegistry.CarsChangedListener> reference = listeners.findWeak(this);
			if (reference != null) {
				listeners.remove(reference);
			}
		}
		resetOverlay();
		mapContext.mapFragment = null;
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.w("MainActivity", "onNewIntent()");

		handleIntent2(intent);

		// handleSharedPlace sets the mode back to Normal, so onResume's own SharedPlace check does
		// not show the same place a second time.
		if (notificationsManager.mode == NotificationsManager.Mode.SharedPlace) {
			handleSharedPlace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Persists the map center and zoom without blocking the pause; a null center and a zoom of
		// 0 or less are not stored.
		double zoom = MapPresenter.getInstance().getZoomLevel();
		GeoCoordinate center = MapPresenter.getInstance().getCenter();

		// GeoCoordinate does not accept null values
		if (center != null) {
			PersistentValue lastCenter = MapPreferences.getInstance().lastCenter;
			lastCenter.value = center;
			lastCenter.saveAsync();
		}
		if (zoom > 0) {
			PersistentValue lastZoomLevel = MapPreferences.getInstance().lastZoomLevel;
			lastZoomLevel.value = (float) zoom;
			lastZoomLevel.saveAsync();
		}
	}

	@Override
	public void onPostResume() {
		super.onPostResume();
		// When the build enables car selection, waits for SDK init and the login state; a true
		// answer adds the activity to the new-car registry as a weak listener.
		if (getResources().getBoolean(R.bool.show_select_car_setting)) {
			final AuthController controller = authController;
			LoginStateFunction function = new LoginStateFunction(controller);
			Executor directExecutor = MoreExecutors.directExecutor();
			final ListenableFuture future =
					Futures.transformAsync(controller.sdkInitialized,
							function, directExecutor);
			Futures.addCallback(future, new ActivityCallback(this) {
				@Override
				public void handleSuccess(Object value, BaseActivity activity) {
					Boolean result = (Boolean) value;
					if (result != null && result) {
						NewCarListenerRegistry registry = NewCarListenerRegistry.INSTANCE;
						MainActivity listener = MainActivity.this;
						synchronized (registry) {
							Preconditions.checkNotNull(listener, "listener must not be null");
							registry.listeners.addWeak(listener);
							// A pending car-added flag shows the dialog once and is then cleared;
							// an exception from onCarsChanged is ignored, so the flag is cleared
							// either way.
							if (AppPreferences.getInstance().notifyUserCarAdded.getValue()) {
								try {
									listener.onCarsChanged();
								} catch (Exception ex) {
								}
								AppPreferences.getInstance().notifyUserCarAdded.setValue(false);
							}
						}
					}
				}
			}, directExecutor);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
	                                       int[] grantResults) {
		// Only request code 1 is handled; onResume also calls this directly when the permission is
		// already held.
		switch (requestCode) {
			case 1: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length == 0) {
					break;
				}
				// Walks results from the last entry; the first one not granted shows a toast and
				// finishes the activity.
				for (int i = permissions.length - 1; i >= 0; i--) {
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						Toast.makeText(this, "Required location permission not granted, exiting", Toast.LENGTH_LONG).show();
						finish();
						return;
					}
				}
				// With every permission granted, positioning is started with GPS and network if it
				// is not running, and the tracker's listener is added by weak reference. An
				// uninitialized map engine is logged and positioning is not started.
				PositionTracker tracker = (PositionTracker) PositionTracker.Holder.INSTANCE;
				try {
					if (!PositioningManager.getInstance().isActive()) {
						PositioningManager.getInstance().start(PositioningManager.LocationMethod.GPS_NETWORK);
						PositioningManager.getInstance()
								.setLogType(EnumSet.of(PositioningManager.LogType.RAW,
										PositioningManager.LogType.DATA_SOURCE));
					}
					PositioningManager.getInstance().addListener(new WeakReference<>(tracker.positionListener));
				} catch (UnintializedMapEngineException ex) {
					Log.e(PositionTracker.TAG, "startPositionService(); " + ex.getMessage());
					ex.printStackTrace();
				}
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Collects location permissions not yet granted; any missing one queues the non-cancelable
		// permission dialog, whose OK requests them.
		List<String> permissionsNeeded = new ArrayList<>();
		for (String permission : LOCATION_PERMISSIONS) {
			if (permission == null) {
				throw new IllegalArgumentException("permission is null");
			}
			if (checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
					!= PackageManager.PERMISSION_GRANTED) {
				permissionsNeeded.add(permission);
			}
		}
		if (!permissionsNeeded.isEmpty()) {
			// Need to request runtime permissions
			AlertLightDialog.Builder builder = new AlertLightDialog.Builder(this);
			builder.setMessage(R.string.user_background_location_permission_description);
			builder.setTitle(R.string.user_background_location_permission_title);
			builder.setPositiveButton(R.string.general_ok_button);
			DialogQueueManager.Holder.INSTANCE.show(
					((AlertLightDialog.Builder) ((AlertLightDialog.Builder) builder.setCancelable(false))
							.setRequestCode(R.id.USER_BACKGROUND_LOCATION_PERMISSION_DIALOG_ID)).build(),
					DialogQueueManager.DialogPriority.PRIORITY_HIGH,
					getSupportFragmentManager(), null);
		} else {
			// With everything granted, a GRANTED array as long as LOCATION_PERMISSIONS is built
			// and passed in, so the positioning start-up runs on each resume through the same code
			// path.
			int[] grantResults = new int[LOCATION_PERMISSIONS.length];
			Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
			onRequestPermissionsResult(1, LOCATION_PERMISSIONS, grantResults);
		}

		ListenableFuture<Void> future = mapComponentFragment.mapInitFuture;
		// After map init, a pending share is shown; otherwise the car-info overlay requests the
		// trip overlay.
		Futures.addCallback(future, new ActivityCallback(this) {
			@Override
			public void handleSuccess(Object result, BaseActivity activity) {
				MainActivity mainActivity = MainActivity.this;
				if (mainActivity.notificationsManager.mode == NotificationsManager.Mode.SharedPlace) {
					mainActivity.handleSharedPlace();
				} else if (mainActivity.currentOverlay instanceof OverlayCarInfoFragment) {
					requestTripOverlay(mainActivity);
				}
			}
		}, new MainThreadExecutor());

		if (searchView != null && !(currentOverlay instanceof SearchFragment2)) {
			/**
			 * Clear text in the search view in all overlays except search screen.
			 */
			searchView.setText("");
		}
		// Runs the overlay changes and pops deferred while the activity was inactive, in queue
		// order, then empties the list.
		for (Runnable action : pendingActions) {
			action.run();
		}
		pendingActions.clear();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Subscription waits for map init; with the direct executor it runs on the thread that
		// completes the future.
		ListenableFuture<Void> future = mapComponentFragment.mapInitFuture;
		Futures.addCallback(future, new FutureCallback<Void>() {
			@Override
			public void onSuccess(Void result) {
				// Subscribe once the map is initialized
				EventBus eventBus = EventBus.INSTANCE;
				eventBus.subscribe(routeStateListener,
						EventType.ROUTE_ACTIVATED,
						EventType.ROUTES_UPDATED,
						EventType.ROUTE_DEACTIVATED);
			}

			@Override
			public void onFailure(Throwable t) {
				//NOP
			}
		}, MoreExecutors.directExecutor());

		// Sets the sync controller's scheduled flag for the started period; onStop clears it.
		periodicSyncController.scheduled = true;
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus eventBus = EventBus.INSTANCE;
		// Mirrors the subscription made in onStart.
		eventBus.unsubscribe(routeStateListener,
				EventType.ROUTE_ACTIVATED,
				EventType.ROUTES_UPDATED,
				EventType.ROUTE_DEACTIVATED);

		periodicSyncController.scheduled = false;

		// Flushes the cache installed in onCreate so its entries are written out while the
		// activity is stopped.
		HttpResponseCache cache = HttpResponseCache.getInstalled();
		if (cache != null) {
			cache.flush();
		}
	}

	/**
	 * Sets the overlay fragment, or defers it until the activity is active.
	 * @param fragment
	 */
	@Override
	public void setOverlayFragment(final OverlayBaseFragment fragment) {
		String message = "setOverlayFragment(); " + fragment;
		// ShowOverlayRunnable performs the fragment change; while inactive it waits in
		// pendingActions until onResume.
		final ShowOverlayRunnable showOverlay = new ShowOverlayRunnable(this, fragment);
		if (isActive) {
			showOverlay.run();
		} else {
			pendingActions.add(showOverlay);
		}
	}

	public void resetOverlay2() {
		// Returns to the car-info overlay through PopCarInfoRunnable, run now or deferred like
		// setOverlayFragment.
		PopCarInfoRunnable popCar = new PopCarInfoRunnable(this);
		if (isActive) {
			popCar.run();
		} else {
			pendingActions.add(popCar);
		}
	}

	public boolean popBackStack() {
		Runnable pop = new Runnable() {
			@Override
			public void run() {
				getSupportFragmentManager().popBackStack();
			}
		};
		if (isActive) {
			pop.run();
		} else {
			pendingActions.add(pop);
		}
		// Computed right after scheduling the pop; FragmentManager.popBackStack is asynchronous,
		// so with two entries the count still reads 2 and this returns true.
		return getSupportFragmentManager().getBackStackEntryCount() > 1;
	}

	public final void showDialog(ProgressDialog2.ProgressDialogBuilder builder) {
		// Keeps one progress dialog at a time: while one is showing the call does nothing.
		if(dialog != null && dialog.isShowing()){
			return;
		}
		// Clears leftover state, queues the new dialog at high priority with its long-wait
		// runnable on handler, and turns off auto-center, saving the previous state for
		// resetOverlay.
		resetOverlay();
		dialog = builder.build();
		dialogDismissListener = new ProgressDialog2.LongWaitRunnable(dialog);
		DialogQueueManager.Holder.INSTANCE.show(dialog,
				DialogQueueManager.DialogPriority.PRIORITY_HIGH, handler, dialogDismissListener);
		mapGestureState = mapComponentFragment.setAutoCenter(false);
	}

	@Override
	public void onResultsSelected(List<PlaceLinkBase> results) {
		// Deletes the selected items from the current destination list; favorites, recent and
		// shared lists each use their own removal, and each of these branches ends by restoring
		// the list's results. Other overlays ignore the call.
		Executor directExecutor = MoreExecutors.directExecutor();
		OverlayBaseFragment overlay = currentOverlay;
		if (overlay != null && overlay instanceof FavoritesFragment) {
			FavoritesFragment favorites = (FavoritesFragment) overlay;
			ArrayList futures = new ArrayList<>();
			ArrayList places = new ArrayList<>();
			ArrayList routes = new ArrayList<>();
			for (PlaceLinkBase placeLink : results) {
				// Plain places go to the place removal; items passing the category filter are
				// taken as route places and lose their favorite flag; an item matching neither is
				// skipped.
				if (ItemPredicates.placeFilter.apply(placeLink)) {
					places.add((BasePlace) placeLink);
					continue;
				}
				if (ItemPredicates.categoryFilter.apply(placeLink)) {
					routes.add(((RoutePlace) placeLink).route);
				}
			}
			// Place removal runs after the destination controller's places future.
			if (!places.isEmpty()) {
				DestinationController destinationController = favorites.destinationController;
				String logMessage = "removeFromFavorite(); links = " + places;
				RemoveFavoritesFunction function = new RemoveFavoritesFunction(destinationController, places);
				futures.add(Futures.transformAsync(destinationController.placesFuture, function, directExecutor));
			}
			if (!routes.isEmpty()) {
				RouteController routeController = favorites.routeController;
				ArrayList routeFutures = new ArrayList<>();
				for (RouteBase route : (ArrayList<RouteBase>) routes) {
					routeFutures.add(routeController.setFavorite(route, false));
				}
				// All unfavorite futures are joined into one, so the reload waits for every route.
				futures.add(Futures.allAsList(routeFutures));
			}
			// Both removals are joined; FavoritesReloadFunction then reloads the list, the future
			// is tracked in pendingFutures, and DeleteFavoritesCallback reports on the main
			// thread.
			if (!futures.isEmpty()) {
				favorites.showMessageRes(R.string.progress_generic_title);
				favorites.editMode = false;
				ListenableFuture future = Futures.transformAsync(Futures.allAsList(futures),
						new FavoritesReloadFunction(favorites), directExecutor);
				favorites.pendingFutures.futures.add(future);
				DeleteFavoritesCallback callback = new DeleteFavoritesCallback(favorites, favorites);
				Futures.addCallback(future, callback, new MainThreadExecutor());
			}
			favorites.restoreResults();
		} else if (overlay instanceof RecentPlacesFragment) {
			RecentPlacesFragment recent = (RecentPlacesFragment) overlay;
			ArrayList futures = new ArrayList<>();
			for (PlaceLinkBase placeLink : results) {
				RoutePlace routePlace = null;
				// Resolves each item to its recent RoutePlace: a RoutePlace is used directly, a
				// plain place is matched to the first recent entry with a place on the same route,
				// and anything else stays null and is logged.
				lookup: {
					if (placeLink instanceof RoutePlace) {
						routePlace = (RoutePlace) placeLink;
					} else if (placeLink instanceof BasePlace) {
						// Find the recent route that leads to this place
						Iterator<RoutePlace> iterator = recent.places.iterator();
						RoutePlace candidate;
						do {
							if (!iterator.hasNext()) {
								break lookup;
							}
							candidate = iterator.next();
						} while (!candidate.hasPlace() || !BasePlace.isSameRoute(candidate.place, (BasePlace) placeLink));
						routePlace = candidate;
					}
				}
				if (routePlace == null) {
					Log.e(RecentPlacesFragment.TAG, "Can't delete this item. Invalid type");
					continue;
				}
				// Each recent-flag change gets its own future, completed by the listener.
				SettableFuture future = SettableFuture.create();
				RouteTag edit = routePlace.route.getTag();
				FutureListener listener = new FutureListener(future);
				// The route's tag is cast to RouteEditor to reach its routes module and route.
				RouteEditor editor = (RouteEditor) edit;
				Callbacks.addListenerUnknown(editor.routesModule.setRecent(editor.route, false), listener, "Failed to change route's recent state");
				futures.add(future);
			}
			if (!futures.isEmpty()) {
				recent.showMessageRes(R.string.progress_generic_title);
				recent.editMode = false;
				// RoutesCallback waits on the list's routes future and receives the per-route
				// futures.
				ListenableFuture future = recent.routesFuture;
				RoutesCallback callback = new RoutesCallback(recent, futures);
				Futures.addCallback(future, callback, directExecutor);
			}
			recent.restoreResults();
		} else if (overlay instanceof SharedPlacesFragment) {
			SharedPlacesFragment shared = (SharedPlacesFragment) overlay;
			Predicate<PlaceLinkBase> filter = ItemPredicates.placeFilter;
			// Only plain places are removed from the shared list; each filtered item is mapped
			// through ResultCastFunction.
			Iterable<PlaceLinkBase> filtered = Iterables.filter(results, filter);
			ResultCastFunction function = new ResultCastFunction(shared);
			ArrayList links = Lists.newArrayList(Iterables.transform(filtered, function));
			if (!links.isEmpty()) {
				shared.showMessageRes(R.string.progress_generic_title);
				DestinationController destinationController = shared.destinationController;
				String logMessage = "removeFromShared(); links = " + links;
				RemoveFromSharedFunction removeFunction = new RemoveFromSharedFunction(destinationController, links);
				// The removal runs after the places future, and RemoveSharedCallback handles the
				// outcome on the main thread.
				FutureChains.transformWithFailure(Futures.transformAsync(destinationController.placesFuture, removeFunction, directExecutor), false,
						new RemoveSharedCallback(shared), new MainThreadExecutor());
			}
			shared.restoreResults();
		}
	}

	@Override
	public void onCarsChanged() {
		// Queues a low-priority car-added dialog tagged new_car_dialog.
		DialogQueueManager dialogQueueManager = DialogQueueManager.Holder.INSTANCE;
		AlertLightDialog.Builder builder = new AlertLightDialog.Builder(this);
		builder.setTitle(R.string.car_added_dialog_title);
		builder.setMessage(R.string.car_added_dialog_text);
		builder.setPositiveButton(R.string.dialog_dismiss_button);
		dialogQueueManager.show(builder.build(),
				DialogQueueManager.DialogPriority
						.PRIORITY_LOW,
				getSupportFragmentManager(), "new_car_dialog");
	}

	@Override
	public boolean onNavigationItemSelected(int menuItemId) {
		return false;
	}

	@Override
	public void onManeuverClicked(GeoCoordinate position) {
		// Only during guidance: auto-center is turned off so the camera stays on the tapped
		// maneuver position.
		if (currentOverlay instanceof GuidanceFragment) {
			mapComponentFragment.setAutoCenter(false);
			MapCameraUtils.centerMapBow(position);
		}
	}
}
