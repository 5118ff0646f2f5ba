/*
 * Header row of the search list, which turns a click into a location that is passed on to a
 * callback. Built with fromActivity true, it asks the activity model's CarInfoController for the
 * preferred car, and LastUpdateCallback receives the asynchronous result. Otherwise it checks the
 * position tracker: if location service is disabled it shows an error, and if not, it wraps the
 * last known coordinate in a finished future for UserLocationCallback. Both callbacks use a direct
 * executor, so they run on the thread that completes the future. For the finished location future,
 * that happens inside addCallback. A click does nothing while eventListener is null.
 */
package com.here.hereautomobilecompanion.ui.search.holder;

import android.view.View;

import com.google.common.util.concurrent.MoreExecutors;
import java.util.concurrent.Executor;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.here.hereautomobilecompanion.application.CompanionApp;
import com.here.hereautomobilecompanion.controller.CarInfoController;
import com.here.hereautomobilecompanion.ui.search.SearchActivityModel;

import app.inject2.DaggerAppComponent;
import app.controller.PositionTracker;
import app.place.model.UserPickedPlace;
import app.search2.LastUpdateCallback;
import app.search2.SearchActivityListener;
import app.search2.UserLocationCallback;
import location.listener.LocationException;
import location.listener.LocationSource;

import javax.inject.Inject;

public class SearchHeaderViewHolder extends BaseSearchViewHolder implements View.OnClickListener {
    @Inject
    public CarInfoController carInfoController;

    public final boolean fromActivity;


    public SearchHeaderViewHolder(View view, boolean fromActivity) {
        super(view);
        CompanionApp app = (CompanionApp) view.getContext().getApplicationContext();
        // Filled by hand from the application component's provider, so the holder needs no
        // injector call.
        carInfoController = ((DaggerAppComponent) app.component).provideCarInfoControllerProvider.get();
        this.fromActivity = fromActivity;
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A direct executor runs the callback on the completing thread with no hop, which is the
        // caller's thread when the future is already done.
        final Executor executor = MoreExecutors.directExecutor();
        if (eventListener != null) {
            if (fromActivity) {
                SearchActivityListener listener = (SearchActivityListener) eventListener;
                // The preferred car comes from the activity model's controller.
                SearchActivityModel model = listener.presenter.model;
                LastUpdateCallback callback = new LastUpdateCallback(listener);
                ListenableFuture getCars = model.carInfoController.getPreferredCar();
                Futures.addCallback(getCars, callback, executor);
            }
            else {
                SearchActivityListener listener = (SearchActivityListener) eventListener;
                LocationSource locationSource = PositionTracker.Holder.INSTANCE;
                // Status for any provider; DISABLED skips the coordinate lookup entirely.
                if (((PositionTracker) locationSource).getServiceStatus(LocationSource.Provider2.ANY)
                        == LocationSource.Status2.DISABLED) {
                    listener.presenter.view.showUserLocationError();
                }
                else {
                    UserLocationCallback callback = new UserLocationCallback(listener);
                    // getLastKnownCoordinate may throw before any future exists. The exception is sent
                    // to the same callback, so both kinds of failure are handled by onFailure.
                    try {
                        ListenableFuture location =
                                Futures.immediateFuture(new UserPickedPlace(((PositionTracker) locationSource).getLastKnownCoordinate()));
                        Futures.addCallback(location, callback, executor);
                    }
                    catch (LocationException e) {
                        callback.onFailure(e);
                    }
                }
            }
        }
    }
}
