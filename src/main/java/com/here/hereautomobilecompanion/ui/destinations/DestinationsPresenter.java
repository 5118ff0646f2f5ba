/*
 * Builds the destination collections as futures in reload. loadWithSize then chains image lookups
 * onto them and delivers the results to the view through callbacks on the main thread. In reload,
 * homeFuture is filled from recent routes via DestinationsLoadCallback, recentFuture from sorted
 * favourite places, sharedFuture from shared places, and searchFuture from home places, which
 * ItemsCallback also uses to set hasItems. The presenter subscribes to the event bus in attachView
 * and unsubscribes in detachView. reload must run before loadWithSize, because searchFuture stays
 * null until then.
 */
package com.here.hereautomobilecompanion.ui.destinations;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.WindowManager;

import app.place.model.BasePlace;
import app.destinations.DestinationSortFunction;
import app.destinations.DestinationsView;
import app.destinations.HomeImageCallback;
import app.destinations.DestinationsLoadCallback;
import app.destinations.ImageBatchFunction;
import app.destinations.ImageCallback;
import app.destinations.ImageFromHomeFunction;
import app.destinations.MapImageCallback;
import app.destinations.PlaceImageCallback;
import app.destinations.ViewUpdateRunnable;
import ui.base.mvp.BaseView;
import app.map.RouteUtils;
import app.ui.callback.MainThreadExecutor;
import app.events.EventBus;
import app.events.EventListener;
import app.events.EventType;
import app.geo.future.FutureChains;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.search.ImageMedia;
import com.here.hereautomobilecompanion.ui.base.BasePresenter;

import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

/**
 * Fetches presentation models from the {@link DestinationsModel}.
 */

public class DestinationsPresenter extends BasePresenter<DestinationsView> implements EventListener {

    public final DestinationsModel model;

    /**
     * reload replaces these fields. loadWithSize chains off whichever future a field holds at the
     * moment it is called.
     */
    public ListenableFuture<List<BasePlace>> homeFuture = SettableFuture.create();
    public ListenableFuture<List<BasePlace>> recentFuture = SettableFuture.create();
    public ListenableFuture<List<BasePlace>> sharedFuture = SettableFuture.create();
    /**
     * Stays null until reload sets it, so loadWithSize must not run earlier.
     */
    public ListenableFuture<List<BasePlace>> searchFuture;
    /**
     * Set by ItemsCallback to true when the home places list is non-empty.
     */
    public boolean hasItems;

    @Inject
    public DestinationsPresenter(DestinationsModel model) {
        this.model = model;
    }

    @Override
    public void attachView(DestinationsView view) {
        this.view = view;
        // Subscribes to every event type. onEvent then picks which of them it acts on.
        EventBus.INSTANCE.subscribe(this, EventType.values());
    }

    /**
     * Each call returns a new ImageBatchFunction carrying the size list and the tile height.
     */
    public final AsyncFunction buildTransform(int height, List pairs) {
        return new ImageBatchFunction(this, pairs, height);
    }

    @Override
    public void detachView() {
        EventBus.INSTANCE.unsubscribe(this, EventType.values());
        view = null;
    }

    public final ListenableFuture<String> findImageUrl(final List<BasePlace> places, final int index,
                                                       final List<Pair<Integer, Integer>> pairs) {
        // The recursion stops here. Once every place has been skipped, the future fails, for
        // example with "Index is 3, size is 3" after three places.
        if (index >= places.size()) {
            return Futures.immediateFailedFuture(
                    new IndexOutOfBoundsException(String.format("Index is %d, size is %d", index,
                            places.size())));
        }
        BasePlace place = places.get(index);
        // Auto-car places and user-picked places are skipped without fetching any images.
        if (place.isAutoCar()) {
            return findImageUrl(places, index + 1, pairs);
        }
        if (place.isUserPicked()) {
            return findImageUrl(places, index + 1, pairs);
        }
        // Fetches images for the place. A non-empty list yields the URL of its first image, while
        // an empty or null list, or a failure, moves on to the next index. Both continuations run
        // on the main thread. For example, given [A auto-car, B no images, C with images], the
        // result is C's first image URL.
        return FutureChains.chainAsyncWithExecutor(place.fetchImages(pairs),
                new AsyncFunction<List<ImageMedia>, String>() {
                    @Override
                    public ListenableFuture<String> apply(List<ImageMedia> result) {
                        if (result == null || result.size() <= 0) {
                            return findImageUrl(places, index + 1, pairs);
                        }
                        ImageMedia image = result.get(0);
                        return Futures.immediateFuture(image.getUrl());
                    }
                },
                new AsyncFunction<Throwable, String>() {
                    @Override
                    public ListenableFuture<String> apply(Throwable result) {
                        return findImageUrl(places, index + 1, pairs);
                    }
                }, new MainThreadExecutor());
    }

    /**
     * Loads all of the images according top best size.
     *
     * @param width the width of the view
     * @param height the height of the view
     */
    public void loadWithSize(int width, int height) {
        // Builds the candidate sizes from the screen sizes and inserts the tile's own width and
        // height at index 0, ahead of them.
        List<Pair<Integer, Integer>> pairs = RouteUtils.screenSizes(((WindowManager) view
                .getContext().getSystemService(Context.WINDOW_SERVICE)));
        pairs.add(0, new Pair<>(width, height));

        // Each collection is mapped to images and sent to its own callback. homeFuture goes to
        // HomeImageCallback, sharedFuture to MapImageCallback, recentFuture to ImageCallback, and
        // searchFuture to PlaceImageCallback through ImageFromHomeFunction. The transforms run on
        // the direct executor, and the callbacks run on the main thread.
        Futures.addCallback(Futures.transformAsync(homeFuture, buildTransform(height, pairs),
                MoreExecutors.directExecutor()), new HomeImageCallback(this), new MainThreadExecutor());

        Futures.addCallback(Futures.transformAsync(sharedFuture, buildTransform(height, pairs),
                MoreExecutors.directExecutor()), new MapImageCallback(this), new MainThreadExecutor());

        Futures.addCallback(Futures.transformAsync(recentFuture, buildTransform(height, pairs),
                MoreExecutors.directExecutor()), new ImageCallback(this), new MainThreadExecutor());

        Futures.addCallback(Futures.transformAsync(searchFuture, new ImageFromHomeFunction(this, width, height),
                MoreExecutors.directExecutor()), new PlaceImageCallback(this), new MainThreadExecutor());

    }

    public final void reload() {
        DestinationsModel currentModel = model;
        Objects.requireNonNull(currentModel);
        // A new future for each reload, completed by DestinationsLoadCallback when the route
        // controller reports recent routes.
        SettableFuture<List<BasePlace>> placesFuture = SettableFuture.create();
        currentModel.routeController.requestRecentRoutes(new DestinationsLoadCallback(currentModel, placesFuture));
        // Replacing the fields means later loadWithSize calls chain off the fresh futures. Chains
        // built earlier stay attached to the old ones.
        homeFuture = placesFuture;
        sharedFuture = model.destinationController.getSharedPlaces();
        recentFuture = Futures.transform(model.destinationController.getFavoritePlaces(),
                new DestinationSortFunction(model), MoreExecutors.directExecutor());
        ListenableFuture homePlaces = model.destinationController.getHomePlaces();
        searchFuture = homePlaces;
        // When the home places arrive, ItemsCallback sets hasItems and switches the home tile's
        // appearance.
        Futures.addCallback(homePlaces, new ItemsCallback(this), new MainThreadExecutor(true));
    }

    @Override
    public void onCreate(Bundle bundle) {
        // A null bundle means a fresh start rather than a restore, and only then are the futures
        // rebuilt.
        if (bundle == null) {
            reload();
        }
        view.hideLoading();
    }

    @Override
    public void onEvent(EventType eventType, Bundle bundle) {
        // Dispatch uses the ordinal, so reordering the EventType constants changes which event
        // takes which branch. Ordinals 0 and 1 post a ViewUpdateRunnable with true and false.
        // Ordinals 4, 5 and 7 rebuild the futures and restart image loading. Any other ordinal is
        // ignored.
        switch (eventType.ordinal()) {
            case 0:
                postUiJob(new ViewUpdateRunnable(this, true));
                break;
            case 1:
                postUiJob(new ViewUpdateRunnable(this, false));
                break;
            case 4:
            case 5:
            case 7:
                reload();
                // hideLoading leads to loadWithSize, so the images are fetched again against the
                // futures rebuilt just above.
                view.hideLoading();
                break;
        }
    }

}
