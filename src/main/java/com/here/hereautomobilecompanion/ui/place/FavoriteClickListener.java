/*
 * Handles a tap on the favorites button. The button is disabled and drawn busy. Then either the
 * place details are fetched and the add chain runs through AddFavoriteFunction, or the remove
 * chain runs on the destination controller's placesFuture. Both chains end in FavoriteCallback on
 * a MainThreadExecutor, which redraws the button. The mode is fixed when the listener is built,
 * and setupFavoritesButton builds a new listener each time it redraws the button.
 */
package com.here.hereautomobilecompanion.ui.place;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.here.hereautomobilecompanion.controller.DestinationController;
import com.jaguar.routeplanner.R;

import app.controller.RemoveFavoriteFunction;
import app.place.model.BasePlace;
import app.map.RouteUtils;
import app.ui.callback.MainThreadExecutor;
import app.geo.future.FutureChains;

import java.util.Objects;
import java.util.concurrent.Executor;

public class FavoriteClickListener implements View.OnClickListener {
    public final PlaceDetailsFragment fragment;

    public final TextView favoritesButton;

    /**
     * True when the place has no route (!place.hasRoute in setupFavoritesButton). It picks both
     * the busy icon and which chain runs.
     */
    public final boolean isAdding;

    public final View rootView;

    public FavoriteClickListener(PlaceDetailsFragment fragment, TextView favoritesButton,
                                 boolean mode, View rootView) {
        this.fragment = fragment;
        this.favoritesButton = favoritesButton;
        this.isAdding = mode;
        this.rootView = rootView;
    }

    @Override
    public void onClick(View view) {
        ListenableFuture future;
        Executor executor = MoreExecutors.directExecutor();

        // The button stays disabled until FavoriteCallback calls setupFavoritesButton, so a second
        // tap during the chain does not start another one.
        favoritesButton.setEnabled(false);

        int busyIcon = isAdding ?
                R.drawable.icon_add_favorite_busy : R.drawable.icon_delete_favorite_busy;
        Drawable image = fragment.getResources().getDrawable(busyIcon);
        favoritesButton.setCompoundDrawablesWithIntrinsicBounds(null, image, null, null);
        favoritesButton.setTextColor(fragment.getResources().getColor(R.color.text_secondary_dark));

        if (isAdding) {
            // The details future goes into pendingFutures before the add step is chained onto it.
            ListenableFuture detailsFuture = FutureChains.ignoreFailure(fragment.place
                    .fetchDetails(RouteUtils.screenSizes(fragment.getActivity().getWindowManager())));
            fragment.pendingFutures.futures.add(detailsFuture);
            future = Futures.transformAsync(detailsFuture, new AddFavoriteFunction(this), executor);
        } else {
            // These are the same checks as in AddFavoriteFunction.apply: a null controller throws
            // at once, and a null place becomes a failed future.
            DestinationController destinationController = fragment.destinationController;
            BasePlace place = fragment.place;
            Objects.requireNonNull(destinationController);
            if (place == null) {
                future = Futures.immediateFailedFuture(new IllegalArgumentException("link must not be null"));
            } else {
                future = Futures.transformAsync(destinationController.placesFuture,
                        new RemoveFavoriteFunction(destinationController, place), executor);
            }
        }

        MainThreadExecutor mainThreadExecutor = new MainThreadExecutor();
        // The callback redraws views, so it is given a MainThreadExecutor rather than the direct
        // executor used for the chain steps.
        Futures.addCallback(future, new FavoriteCallback(this), mainThreadExecutor);
    }
}
