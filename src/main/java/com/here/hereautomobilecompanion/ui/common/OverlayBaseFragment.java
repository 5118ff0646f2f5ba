package com.here.hereautomobilecompanion.ui.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.common.base.Optional;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapGesture;
import com.here.android.mpa.mapping.MapMarker;
import com.here.android.mpa.mapping.MapObject;
import com.here.hereautomobilecompanion.controller.CarInfoController;
import com.here.hereautomobilecompanion.controller.PeriodicSyncController;
import com.here.hereautomobilecompanion.controller.SearchController;
import com.here.hereautomobilecompanion.ui.map.MapComponentFragment;
import com.here.hereautomobilecompanion.ui.map.MapContext;
import com.here.hereautomobilecompanion.ui.place.PlaceDetailsFragment;
import com.here.hereautomobilecompanion.ui.search.SearchActivity;
import com.here.hereautomobilecompanion.widget.dialog.DialogBuilder;
import com.jaguar.routeplanner.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.dialogs.AlertLightDialog;
import app.dialogs.BaseDialogFragment;
import app.dialogs.DialogQueueManager;
import app.map.MapMarkerFactory;
import app.map.position.CarSyncDialogListener;
import app.map.position.MapGestureHandler;
import app.map.position.MapOptionHolder;
import app.place.model.BasePlace;
import app.place.model.PlaceLinkBase;
import app.planner.panel.CarInfoFinishListener;
import app.planner.panel.OverlayPageChangeListener;
import app.planner.panel.OverlayPagerAdapter;
import app.planner.panel.SlidingPanelHandler;
import app.repository.init.RepositoryHolder;
import app.sender.model.PlaceModel;
import app.ui.callback.MainThreadExecutor;
import ui.base.mvp.BaseMvpFragment;
import ui.route.guard.ClickGuard;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import javax.inject.Inject;

/**
 * Base of every map overlay. MainActivity shows one overlay at a time in R.id.map_overlay_container
 * over its MapComponentFragment. An overlay pages through its items in a sliding panel, keeps their
 * markers on the map (items and mapObjects match by index), handles the map gestures through its
 * map controller and draws the car marker from the periodic car sync.
 */
public abstract class OverlayBaseFragment extends BaseMvpFragment
        implements PeriodicSyncController.PeriodicSyncListener {

    public static final String TAG = OverlayBaseFragment.class.getSimpleName();

    @Inject
    public MapContext mapContext;

    @Inject
    public CarInfoController carInfoController;

    @Inject
    public DialogBuilder dialogBuilder;

    @Inject
    public PeriodicSyncController periodicSyncController;

    /** The activity, when it hosts overlays (MainActivity does). */
    public OverlayHost host;

    public MapComponentFragment mapComponentFragment;

    /** Null until the map is ready for this overlay's view. */
    public Map map;

    /** Set once the map engine is up and this overlay's map controller is registered. */
    public final SettableFuture<Void> mapReadyFuture = SettableFuture.create();

    public MapGestureHandler mapController;

    public SlidingPanelHandler panelHelper;

    public SlidingUpPanelLayout slidingPanelLayout;

    public ViewPager viewPager;

    /** Places shown as markers; mapObjects holds their markers at the same indexes. */
    public final List<BasePlace> items = new ArrayList<>();

    public final List<MapObject> mapObjects = new ArrayList<>();

    /** Guards items and mapObjects, which map callbacks and the UI thread both rebuild. */
    public final ReentrantLock lock = new ReentrantLock();

    /** The page set by setCurrentPage, so its page change is not taken as the user's. */
    public Optional<Integer> pendingPageIndex = Optional.absent();

    /** The pager's scroll state; 0 while idle. */
    public int scrollState;

    /** Shared click guard of the panel pages' buttons. */
    public ClickGuard refreshHelper = new ClickGuard(true);

    public BaseDialogFragment noCarDialog;

    /** Name of the car last shown; a new name re-centers the map on the car. */
    public String text;

    public boolean autoCenter = true;

    public boolean carMarkerHighlighted;

    /** Implemented by the activity that hosts the overlays. */
    public interface OverlayHost {
        /** Dismisses the progress message and restores the map's auto-centering. */
        void resetOverlay();

        /** Shows a progress message. */
        void onMessage(String message);

        OverlayBaseFragment getOverlayFragment();
    }

    /** Shows a progress message through the fragment; run on the UI thread. */
    public static class MessageRunnable implements Runnable {
        public final OverlayBaseFragment fragment;
        public final String message;

        public MessageRunnable(OverlayBaseFragment fragment, String message) {
            this.fragment = fragment;
            this.message = message;
        }

        @Override
        public void run() {
            fragment.showMessage(message);
        }
    }

    /** Hides the sliding panel while the map options are shown. */
    public class MapOptionVisibilityListener implements MapOptionHolder.VisibilityListener {
        @Override
        public void onVisibilityChanged(boolean visible) {
            if (panelHelper != null) {
                panelHelper.setPanelVisibility(visible ? View.GONE : View.VISIBLE);
            }
        }
    }

    /** Sets the drag handle of a panel page to the panel state the page was created in. */
    public static void initDragHandle(Fragment page, View view, int handleId) {
        Bundle args = page.getArguments();
        boolean open = args != null && args.getBoolean("SLIDING_PANEL_OPENED_EXTRA", false);
        updateDragHandle(view, open ? SlidingUpPanelLayout.PanelState.EXPANDED
                : SlidingUpPanelLayout.PanelState.COLLAPSED, handleId);
    }

    /** The handle points up while the panel is collapsed and down while it is open. */
    public static void updateDragHandle(View view, SlidingUpPanelLayout.PanelState state, int handleId) {
        View handle = view == null ? null : view.findViewById(handleId);
        if (handle != null) {
            boolean open = state == SlidingUpPanelLayout.PanelState.EXPANDED
                    || state == SlidingUpPanelLayout.PanelState.ANCHORED;
            handle.setRotation(open ? 180f : 0f);
        }
    }

    public int getTitleRes() {
        return 0;
    }

    /** Null shows the search view in the toolbar instead of a title. */
    public String getTitleText() {
        return getTitleRes() != 0 ? getString(getTitleRes()) : null;
    }

    public boolean showBackButton() {
        return false;
    }

    public int getNavigationIconId() {
        return ((ActionbarActivity) getActivity()).getBackIconResId();
    }

    public int getSearchHintRes() {
        return R.string.search_hint_text;
    }

    public SlidingPanelHandler createPanelHelper() {
        return new SlidingPanelHandler();
    }

    public MapGestureHandler createMapController() {
        return new CarSyncDialogListener(mapContext, mapComponentFragment, this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = context instanceof OverlayHost ? (OverlayHost) context : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.overlay_base_fragment, container, false);
        initViews(view);
        return view;
    }

    public void initViews(View view) {
        mapComponentFragment = mapContext.mapFragment;
        slidingPanelLayout = view.findViewById(R.id.sliding_layout);
        viewPager = view.findViewById(R.id.overlay_pager);
        viewPager.addOnPageChangeListener(new OverlayPageChangeListener(this));
        panelHelper = createPanelHelper();
        panelHelper.attach(this, slidingPanelLayout);
        panelHelper.mapFragment = mapComponentFragment;
        panelHelper.mapContext = mapContext;
        slidingPanelLayout.addPanelSlideListener(panelHelper);
        // Touches beside the panel go on to the map and its buttons below the overlay.
        view.findViewById(R.id.overlay_map_area).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View area, MotionEvent event) {
                View mapView = mapComponentFragment.getView();
                return mapView != null && mapView.dispatchTouchEvent(event);
            }
        });
        setHasOptionsMenu(true);
        // Loads the car for the car marker once the repositories are up.
        RepositoryHolder.initialize2(new CarInfoFinishListener(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Futures.addCallback(mapComponentFragment.mapInitFuture, new FutureCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (isAdded() && getView() != null && map == null) {
                    onMapReady();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                mapReadyFuture.setException(t);
            }
        }, new MainThreadExecutor());
    }

    /** Registers the map controller for gestures and transforms, then completes mapReadyFuture. */
    public void onMapReady() {
        map = mapComponentFragment.mapFragment.getMap();
        if (map == null) {
            // The engine refused to initialise, so there is no map to work on.
            return;
        }
        mapController = createMapController();
        Activity activity = getActivity();
        if (activity instanceof MapGestureHandler.LongPressListener) {
            mapController.longPressListener = (MapGestureHandler.LongPressListener) activity;
        }
        if (activity instanceof MapGestureHandler.TransitListener) {
            mapController.transitListener = (MapGestureHandler.TransitListener) activity;
        }
        mapComponentFragment.mapFragment.getMapGesture().addOnGestureListener(mapController, 0, true);
        map.addTransformListener(mapController);
        mapComponentFragment.transformListener = mapController;
        mapReadyFuture.set(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        periodicSyncController.listeners.add(this);
        mapComponentFragment.layerController.listener = new MapOptionVisibilityListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        periodicSyncController.listeners.remove(this);
        mapComponentFragment.layerController.listener = null;
    }

    @Override
    public void onDestroyView() {
        if (mapController != null) {
            // None once the map fragment's view is gone first, as when the activity closes.
            MapGesture gesture = mapComponentFragment.mapFragment.getMapGesture();
            if (gesture != null) {
                gesture.removeOnGestureListener(mapController);
            }
            if (map != null) {
                map.removeTransformListener(mapController);
            }
            if (mapComponentFragment.transformListener == mapController) {
                mapComponentFragment.transformListener = null;
            }
        }
        clearMapObjects();
        // The next view registers a new map controller in onMapReady.
        map = null;
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (!(getActivity() instanceof NavigableActivity)) {
            return;
        }
        NavigableActivity activity = (NavigableActivity) getActivity();
        if (showBackButton()) {
            activity.setNavigationIcon(getNavigationIconId(), activity.navigationClickListener);
        } else {
            activity.setupNavigationIcon(R.drawable.navdrawer_button_dark_drawable);
        }
        String title = getTitleText();
        if (title != null) {
            activity.setTitle(title);
        } else {
            setupSearchView();
        }
    }

    /** The activity's search view, or null when the host has none. */
    public EditText getSearchView() {
        return getActivity() instanceof MainActivity ? ((MainActivity) getActivity()).searchView : null;
    }

    /** Puts the search view in the toolbar; a click on it opens the search screen. */
    public void setupSearchView() {
        EditText search = getSearchView();
        ActionBar actionBar = ((ActionbarActivity) getActivity()).getSupportActionBar();
        if (search == null || actionBar == null) {
            return;
        }
        search.setHint(getSearchHintRes());
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSearch();
            }
        });
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(search);
    }

    public void openSearch() {
        SearchActivity.startSearch(getActivity(), "");
    }

    /** Back presses collapse an open panel first. */
    public boolean handleBackPress() {
        if (panelHelper != null && panelHelper.isPanelOpen()) {
            slidingPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            return true;
        }
        return false;
    }

    public void notifyHostReset() {
        if (host != null) {
            host.resetOverlay();
        }
    }

    public void showMessage(String message) {
        if (host != null) {
            host.onMessage(message);
        }
    }

    public void showMessageRes(int messageRes) {
        showMessage(getString(messageRes));
    }

    /** Collapses the panel. */
    public void resetPanelState() {
        slidingPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    /** Fits the panel to the header of the current page. */
    public void resetPanelHelper() {
        panelHelper.measurePanelHeader();
    }

    /** One page per item; no items show the default page. */
    public void setItems(List<? extends PlaceLinkBase> pageItems, SlidingUpPanelLayout panel) {
        setupAdapter(pageItems, panel, OverlayPagerAdapter.PagerMode.HORIZONTAL, SearchController.SearchMode.None,
                PlaceDetailsFragment.DestinationMode.DESTINATION_ANY, false);
    }

    public void setupAdapter(List<? extends PlaceLinkBase> pageItems, SlidingUpPanelLayout panel,
            OverlayPagerAdapter.PagerMode mode, SearchController.SearchMode searchMode,
            PlaceDetailsFragment.DestinationMode pickerMode, boolean expanded) {
        OverlayPagerAdapter adapter = new OverlayPagerAdapter(getChildFragmentManager(), pageItems, panel, mode,
                searchMode);
        adapter.pickerMode = pickerMode;
        adapter.expanded = expanded;
        setPagerAdapter(adapter);
    }

    public void setPagerAdapter(OverlayPagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        resetPanelHelper();
    }

    public OverlayPagerAdapter getPagerAdapter() {
        return viewPager == null ? null : (OverlayPagerAdapter) viewPager.getAdapter();
    }

    public OverlayPagerAdapter.PanelPageHost getCurrentPageFragment() {
        OverlayPagerAdapter adapter = getPagerAdapter();
        Fragment page = adapter == null ? null : adapter.getFragmentAt(viewPager.getCurrentItem());
        return page instanceof OverlayPagerAdapter.PanelPageHost ? (OverlayPagerAdapter.PanelPageHost) page : null;
    }

    /** Shows the page without taking the change as the user's. */
    public void setCurrentPage(int index) {
        if (viewPager != null && index >= 0 && viewPager.getCurrentItem() != index) {
            pendingPageIndex = Optional.of(index);
            viewPager.setCurrentItem(index, true);
        }
    }

    /** Called when a page is shown; byUser is false for pages set by setCurrentPage. */
    public void selectPage(int position, boolean byUser) {
        OverlayPagerAdapter.PanelPageHost page = getCurrentPageFragment();
        if (page != null) {
            page.onPageShown();
        }
        resetPanelHelper();
    }

    public boolean isItemHidden(BasePlace item) {
        return false;
    }

    /** Removes all item markers from the map. */
    public void clearMapObjects() {
        lock.lock();
        try {
            if (map != null) {
                map.removeMapObjects(mapObjects);
            }
            mapObjects.clear();
            items.clear();
        } finally {
            lock.unlock();
        }
    }

    /** Redraws the marker of one item, selected or not. */
    public void updateMarker(BasePlace place, boolean selected) {
        lock.lock();
        try {
            int index = items.indexOf(place);
            if (map == null || place == null || index < 0 || index >= mapObjects.size()) {
                return;
            }
            MapObject marker = MapMarkerFactory.createPlaceMarker(place, selected);
            marker.setVisible(!isItemHidden(place));
            map.removeMapObject(mapObjects.get(index));
            mapObjects.set(index, marker);
            map.addMapObject(marker);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void onCarInfoUpdated(PlaceModel car) {
        updateCarLocation(car);
    }

    /** Offers to sign in with another account; a car found later dismisses it. */
    @Override
    public void onNoCarFound() {
        if ((noCarDialog != null && noCarDialog.isAdded()) || getActivity() == null) {
            return;
        }
        AlertLightDialog.Builder builder = new AlertLightDialog.Builder(getActivity());
        builder.setTitle(R.string.no_car_dialog_title);
        builder.setMessage(R.string.no_car_dialog_description);
        builder.setPositiveButton(R.string.general_ok_button);
        noCarDialog = ((AlertLightDialog.Builder) builder.setRequestCode(R.id.no_car_found_dialog_id)).build();
        DialogQueueManager.Holder.INSTANCE.show(noCarDialog, DialogQueueManager.DialogPriority.PRIORITY_HIGH,
                getFragmentManager(), null);
    }

    /** Moves the car marker, shared by all overlays through the MapContext state. */
    public void updateCarLocation(PlaceModel car) {
        GeoCoordinate position = car == null ? null : car.getPosition();
        if (map == null || position == null) {
            return;
        }
        MapMarker marker = mapContext.getState().marker;
        if (marker == null) {
            marker = MapMarkerFactory.createImageMarker(position, R.drawable.route_planner_waypoint_my_car,
                    MapMarkerFactory.BOTTOM_ANCHOR);
            map.addMapObject(marker);
        } else {
            marker.setCoordinate(position);
        }
        marker.setZIndex(carMarkerHighlighted ? 90 : 60);
        marker.setVisible(mapComponentFragment.carMarkerVisible);
        mapComponentFragment.carMarker = marker;
        mapContext.state = new MapContext.MarkerState(null, marker, true, true, System.currentTimeMillis());
    }

    public void centerOnCar(String previousCarName) {
        mapComponentFragment.centerOnCar();
    }
}
