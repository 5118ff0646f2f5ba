/*
 * Screen with four destination tiles (home, favourites, recent, shared), each a thumbnail plus
 * shadow that setThumbnail shows or hides depending on whether a bitmap arrived. The presenter
 * comes from PresenterCache or, failing that, the injected lazy provider, and drives the screen
 * through the DestinationsView methods below. hideLoading waits until the home tile has a real
 * size and then asks the presenter to load images at that size. A toolbar sync button starts a
 * future chain that fetches favourites and reloads the model. The DEFERRED_POP_OVERLAY flag set by
 * launchForResult is read in onCreate and handed back to the caller on back press and through
 * addResultExtras.
 */
package com.here.hereautomobilecompanion.ui.destinations;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.internal.view.SupportMenuItem;
import androidx.core.view.ActionProvider;

import androidx.appcompat.app.AlertDialog;

import app.controller.FetchFavoritesFunction;
import app.destinations.DestinationsView;
import app.destinations.FavoritesClickListener;
import app.destinations.HomeClickListener;
import app.destinations.RecentClickListener;
import app.destinations.SharedClickListener;
import app.destinations.LoadModelFunction;
import app.destinations.OnHomeMissingCallback;
import app.map.PresenterCache;
import app.map.UiUtils;
import app.ui.callback.MainThreadExecutor;
import app.dialogs.DialogQueueManager;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.here.hereautomobilecompanion.controller.DestinationController;
import com.here.hereautomobilecompanion.ui.base.BasePresenter;
import com.here.hereautomobilecompanion.ui.common.NavigableActivity;
import com.jaguar.routeplanner.R;

import dagger.Lazy;
import dagger.android.AndroidInjection;

import java.util.Objects;
import java.util.concurrent.Executor;

import javax.inject.Inject;

/**
 * Activity for presenting destination collections.
 */
public class DestinationsActivity extends NavigableActivity implements DestinationsView {

    /**
     * Taken from the launching intent's DEFERRED_POP_OVERLAY extra. When true, the same flag goes
     * back to the caller in the back-press result and in bundles passed to addResultExtras.
     */
    public boolean deferredPopOverlay = false;

    /**
     * Used by getPresenter only when PresenterCache holds no DestinationsPresenter.
     */
    @Inject
    public Lazy<DestinationsPresenter> presenterInjection;
    /**
     * Filled lazily by getPresenter. onCreate, onDestroy, onResume, onPause and the sync handler
     * read this field directly rather than calling getPresenter.
     */
    public DestinationsPresenter presenter;

    public TextView homeText;
    public ViewGroup homeContainer;
    public ImageView homeThumbnail;
    public ImageView favThumbnail;
    public ImageView recentThumbnail;
    public ImageView sharedThumbnail;
    public View homeShadow;
    public View favShadow;
    public View recentShadow;
    public View sharedShadow;
    /**
     * Inflated in onCreate and used as the action view of the sync menu item. setEditingEnabled
     * starts or clears its rotation.
     */
    public View syncButton;

    /**
     * Launch the activity to allow the user selecting destination.
     */
    public static void launchForResult(Activity activity) {
        Intent i = new Intent(activity, DestinationsActivity.class);
        // Marks the launch so the activity reports the flag back in whatever result it returns.
        i.putExtra("DEFERRED_POP_OVERLAY", true);
        // The caller receives the outcome in onActivityResult under request code 7841.
        activity.startActivityForResult(i, 7841);
    }

    @Override
    public void setEditingEnabled(boolean enabled) {
        // true starts the rotate_at_center animation on the toolbar sync button, and false clears
        // it, which stops the rotation.
        if (enabled) {
            Animation rotation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_at_center);
            syncButton.startAnimation(rotation);
        } else {
            syncButton.clearAnimation();
        }
    }

    @Override
    public void showProfileImage(Bitmap image) {
        // The profile image is shown on the favourites tile.
        setThumbnail(favThumbnail, favShadow, image);
    }

    @Override
    public void showLogo(Bitmap image) {
        // The logo is shown on the shared tile.
        setThumbnail(sharedThumbnail, sharedShadow, image);
    }

    @Override
    public BasePresenter getPresenter() {
        // The cache is checked first and the lazy injection is the fallback. The result is stored,
        // so later calls return the same instance without looking again.
        if (presenter == null) {
            presenter = PresenterCache.get(DestinationsPresenter.class);
            if (presenter == null) {
                presenter = presenterInjection.get();
            }
        }
        return presenter;
    }

    @Override
    public void openIntent(Intent intent) {
        // Hands the chosen destination's intent back to the caller with RESULT_OK and closes the
        // screen.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        setTitle(R.string.collections_title);
    }

    @Override
    public void showLoading() {
        // Shows the sync-failure dialog from UiUtils.showOfflineDialog. It is not shown directly:
        // it goes through DialogQueueManager at high priority, so other queued dialogs can affect
        // when it appears.
        AlertDialog dialog = UiUtils.showOfflineDialog(this, getString(R.string.destinations_sync_fail_title),
                getString(R.string.destinations_sync_fail_description));
        DialogQueueManager.Holder.INSTANCE.show(dialog, DialogQueueManager.DialogPriority
                .PRIORITY_HIGH, null, null);
    }

    @Override
    public void addResultExtras(Bundle bundle) {
        // Adds the flag only when it was set at launch. Otherwise the bundle is left unchanged.
        if (deferredPopOverlay) {
            bundle.putBoolean("DEFERRED_POP_OVERLAY", true);
        }
    }

    /**
     * Shared by all four tiles. A null image sets both the thumbnail and its shadow to GONE, so
     * they take no layout space. A bitmap is set on the thumbnail and both views are made visible.
     */
    public final void setThumbnail(ImageView thumbnail, View shadow, Bitmap image) {
        if (image == null) {
            thumbnail.setVisibility(View.GONE);
            shadow.setVisibility(View.GONE);
        } else {
            thumbnail.setImageBitmap(image);
            thumbnail.setVisibility(View.VISIBLE);
            shadow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showBanner(Bitmap image) {
        // The banner image is shown on the home tile.
        setThumbnail(homeThumbnail, homeShadow, image);
    }

    @Override
    public void setErrorVisible(boolean errorVisible) {
        // ItemsCallback passes true when home places were found. The tile then shows the home
        // title and icon on the normal tile background with its shadow. false switches it to the
        // "add home" prompt on the select-home background and hides the shadow.
        if (errorVisible) {
            homeText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_destinations_home, 0, 0);
            homeText.setText(R.string.collections_home_title);
            homeContainer.setBackgroundResource(R.color.bg_destination_tile);
            homeShadow.setVisibility(View.VISIBLE);
        } else {
            homeText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.collections_home_add, 0, 0);
            homeText.setText(R.string.collections_home_add);
            homeContainer.setBackgroundResource(R.color.bg_destination_select_home);
            homeShadow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // A back press still returns RESULT_OK carrying the flag, so the caller can act on it.
        // Without the flag, no result is set here and the base class handles back as usual.
        if (deferredPopOverlay) {
            Intent data = new Intent();
            data.putExtra("DEFERRED_POP_OVERLAY", true);
            setResult(RESULT_OK, data);
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the injected presenter provider is available
        // before any base-class setup runs.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.destinations_activity);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getBoolean yields false when the extra is absent.
            deferredPopOverlay = extras.getBoolean("DEFERRED_POP_OVERLAY");
        }

        setupToolbar();
        homeText = findViewById(R.id.destination_home_text);
        homeContainer = findViewById(R.id.destinations_home_container);
        homeThumbnail = findViewById(R.id.destinations_home_thumbnail);
        favThumbnail = findViewById(R.id.destinations_fav_thumbnail);
        recentThumbnail = findViewById(R.id.destinations_recent_thumbnail);
        sharedThumbnail = findViewById(R.id.destinations_shared_thumbnail);
        homeShadow = findViewById(R.id.destinations_home_shadow);
        favShadow = findViewById(R.id.destinations_fav_shadow);
        recentShadow = findViewById(R.id.destinations_recent_shadow);
        sharedShadow = findViewById(R.id.destinations_shared_shadow);
        // The toolbar is passed only as the parent for layout parameters, because attachToRoot is
        // false. The view is actually placed through the action provider in onCreateOptionsMenu.
        syncButton = getLayoutInflater().
                inflate(R.layout.sync_button, toolbar, false);

        // Each tile container gets its own listener bound to this activity. The home listener is
        // attached to the same container whose look setErrorVisible switches.
        HomeClickListener homeListener = new HomeClickListener(this);
        findViewById(R.id.destinations_home_container).setOnClickListener(homeListener);
        SharedClickListener sharedClickListener = new SharedClickListener(this);
        findViewById(R.id.destinations_shared_container).setOnClickListener(sharedClickListener);
        FavoritesClickListener favoritesListener = new FavoritesClickListener(this);
        findViewById(R.id.destinations_fav_container).setOnClickListener(favoritesListener);
        RecentClickListener recentClickListener = new RecentClickListener(this);
        findViewById(R.id.destinations_recent_container).setOnClickListener(recentClickListener);
        DestinationsPresenter localPresenter = presenter;
        // Places are reloaded only on a fresh start. When the activity is recreated from saved
        // state, the reload is skipped, but image loading is still started through hideLoading.
        if (savedInstanceState == null) {
            localPresenter.reload();
        }
        ((DestinationsView) localPresenter.view).hideLoading();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.destinations_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.sync_destination_menu_item);

        // The provider returns the pre-inflated syncButton, so the rotation started by
        // setEditingEnabled runs on the view actually shown in the toolbar.
        ActionProvider actionProvider = new ActionProvider(this) {
            @Override
            public View onCreateActionView() {
                return syncButton;
            }
        };
        // Only support menu items accept a support action provider. Any other item logs a warning
        // and keeps its default view.
        if (menuItem instanceof SupportMenuItem) {
            ((SupportMenuItem) menuItem).setSupportActionProvider(actionProvider);
        } else {
            Log.w("MenuItemCompat", "setActionProvider: item does not implement SupportMenuItem; ignoring");
        }
        // A custom action view does not route its clicks to onOptionsItemSelected on its own, so
        // the button forwards its click manually with the same menu item.
        syncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionsItemSelected(menuItem);
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Cancels the outstanding image loads tagged with the model's requestId before the
        // activity is torn down.
        DestinationsModel model = presenter.model;
        model.imageManager.cancelRequest(model.requestId);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.sync_destination_menu_item) {
            DestinationsPresenter localPresenter = presenter;
            DestinationsModel model = localPresenter.model;
            DestinationController controller = model.destinationController;
            // Start a sync only when nothing is pending and places are not being loaded.
            if (controller.syncCount.get() <= 0 && !model.routeController.syncing.get()) {
                // Builds a chain: it waits for the controller's placesFuture, then fetches
                // favourites, then reloads the model through LoadModelFunction. Both steps use the
                // direct executor, so each runs on the thread that completed the step before it.
                // Only the final OnHomeMissingCallback is moved to the main thread.
                FetchFavoritesFunction fetchFunction = new FetchFavoritesFunction(controller, false);
                SettableFuture readyFuture = controller.placesFuture;
                Executor executor = MoreExecutors.directExecutor();
                ListenableFuture future = Futures.transformAsync(
                        Futures.transformAsync(readyFuture, fetchFunction, executor),
                        new LoadModelFunction(model), executor);
                Futures.addCallback(future, new OnHomeMissingCallback(localPresenter), new MainThreadExecutor());
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        Objects.requireNonNull(presenter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the UI jobs the presenter queued through postUiJob, such as the ViewUpdateRunnable
        // posted from onEvent, now that the view is in the foreground.
        presenter.runUiJobs();
    }

    @Override
    public void hideLoading() {
        // Before the first layout pass the tile measures 0×0, so a one-shot global layout listener
        // waits for the real size and removes itself, which keeps it from firing on every later
        // layout. For example, at 0×0 the load waits, while at 540×300 loadWithSize(540, 300) runs
        // at once.
        if (homeContainer.getWidth() == 0 || homeContainer.getHeight() == 0) {
            homeContainer.getViewTreeObserver().
                    addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            homeContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            presenter.loadWithSize(homeContainer.getWidth(), homeContainer.getHeight());
                        }

                    });
        } else {
            presenter.loadWithSize(homeContainer.getWidth(), homeContainer.getHeight());
        }
    }

    @Override
    public void showTopImage(Bitmap image) {
        setThumbnail(recentThumbnail, recentShadow, image);
    }

    @Override
    public int getNavigationItemId() {
        // Marks the destinations entry as the current item in the navigation menu.
        return R.id.destinations;
    }

}
