/*
 * Holds the trip editor and destination controller used for a waypoint, and records whether the
 * preferred car is saved. The constructor asks the car info controller for the preferred car and
 * sets carConnected when that future succeeds. Until then, or if the future fails, carConnected
 * stays false.
 */
package com.here.hereautomobilecompanion.ui.route.planner.holder;

import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.here.hereautomobilecompanion.controller.CarInfoController;
import com.here.hereautomobilecompanion.controller.DestinationController;
import com.here.hereautomobilecompanion.controller.route.TripPlannerEditor;

import app.sender.model.PlaceModel;

import javax.inject.Inject;

/**
 * Model for a waypoint
 */

public class WayPointModel
{
    public DestinationController destinationController;
    public final TripPlannerEditor editor;
    public boolean carConnected;

    @Inject
    public WayPointModel( TripPlannerEditor tripPlannerController,
                   DestinationController destinationController, CarInfoController carInfoController )
    {
        this.editor = tripPlannerController;
        this.destinationController = destinationController;

        // Check if the car is connected.
        ListenableFuture<PlaceModel> preferredCar = carInfoController.getPreferredCar();
        // The callback can run after the constructor returns, so code reading carConnected may
        // still see false. With the direct executor, the callback runs on whichever thread
        // completes the future.
        Futures.addCallback( preferredCar, new FutureCallback<PlaceModel>()
        {
            @Override
            public void onSuccess( PlaceModel result )
            {
                carConnected = result.isSaved();
            }

            @Override
            public void onFailure( Throwable t )
            {
                // Do nothing.
            }
        }, MoreExecutors.directExecutor() );
    }
}
