/*
 * Presents the trip planner. It chooses what to load from the launching intent, passes each
 * resulting route future through one shared callback, and renders either the route or a classified
 * error on the view. showRouteFuture switches the loading state on and delivers the outcome
 * through a main-thread executor. showRoute and showError both queue their view work as UI jobs,
 * and each job switches loading off when it runs. After an error, the editor's current route is
 * shown again, so a failed edit still leaves the route on screen.
 */
package com.here.hereautomobilecompanion.ui.route.planner;

import app.entity.model.Route2;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;

import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.here.hereautomobilecompanion.controller.route.RouteController;
import com.here.hereautomobilecompanion.ui.base.BasePresenter;
import com.jaguar.routeplanner.R;

import app.route.task.RouteElementLimitException;
import app.place.model.BasePlace;
import app.guidance.route.model.RouteOptionsDialog;
import app.guidance.route.model.TripPlannerFutureFunction;
import app.guidance.route.model.TripPlannerView;
import app.map.RouteListUtils;
import app.ui.callback.MainThreadExecutor;
import app.sender.model.ConnectionStatus;
import app.result.ApiException;
import app.result.ErrorCode2;
import app.routing.transit.RouteBase;
import app.routing.transit.RouteElement;

import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

/**
 * Presenter for the trip planner.
 */
@SuppressWarnings( {"PMD.AccessorClassGeneration"} )
public class TripPlannerPresenter
        extends BasePresenter<TripPlannerView>
        implements RouteOptionsDialog.RouteOptionsListener
{
    public TripPlannerModel model;

    // Shared by every future passed to showRouteFuture. A failure is mapped to a RouteErrorType by
    // checking conditions in order, and the first match wins. For example, an ApiException
    // carrying both MULTIPLE_DRIVE_SEGMENTS_NOT_SUPPORTED and NO_ACTIVE_ROUTE_FOUND becomes
    // CAR_SEGMENT_EXISTS unless RouteController classes it as a routing-options failure first.
    public FutureCallback<RouteBase> callback = new FutureCallback<RouteBase>()
    {
        @Override
        public void onFailure(Throwable exception)
        {
            TripPlannerActivity.RouteErrorType routeErrorType;

            if ( RouteController.isRoutingOptionsFailure( exception ) )
            {
                routeErrorType = TripPlannerActivity.RouteErrorType.ROUTE_OPTIONS_ERROR;
            }
            else if ( exception instanceof ApiException
                    ? ((ApiException) exception).errorCodes.containsCode(
                            ErrorCode2.MULTIPLE_DRIVE_SEGMENTS_NOT_SUPPORTED )
                    : false )
            {
                routeErrorType = TripPlannerActivity.RouteErrorType.CAR_SEGMENT_EXISTS;
            }
            else if (RouteController.isRoutingFailure(exception))
            {
                routeErrorType = TripPlannerActivity.RouteErrorType.NO_ROUTE;

            }
            else if ( exception instanceof RouteElementLimitException)
            {
                routeErrorType = TripPlannerActivity.RouteErrorType.ROUTE_MAX_SIZE_EXCEEDED;
            }
            else if (exception != null && exception instanceof ApiException
                    && ((ApiException) exception).errorCodes.containsCode(ErrorCode2.NO_ACTIVE_ROUTE_FOUND))
            {
                routeErrorType = TripPlannerActivity.RouteErrorType.NO_ACTIVE_ROUTE;
            }
            else
            {
                // Any failure that matches none of the checks above falls back to GENERIC.
                routeErrorType = TripPlannerActivity.RouteErrorType.GENERIC;
            }

            showError(routeErrorType);

            // Still show the current route after an error
            showRoute( model.editor.route );
        }

        @Override
        public void onSuccess(RouteBase route)
        {
            showRoute( route );
        }
    };

    // Loading is switched on here and switched off only inside the UI jobs of showRoute or
    // showError. A success carrying a null route makes showRoute return early, so loading stays on
    // in that case.
    public final void showRouteFuture(ListenableFuture<RouteBase> routeFuture)
    {
        // Show loading
        view.setLoading( true );

        // Set our callback on the future result to display the route.
        Futures.addCallback( routeFuture, callback,
                new MainThreadExecutor( true ) );
    }

    /**
     * Handle a new intent
     */
    public void handleIntent( Intent intent )
    {
        // A missing intent or a missing action selects index 0, the same as an unrecognised
        // action.
        if ( intent == null || intent.getAction() == null )
        {
            // Default to the first index
            view.setSelectedIndex( 0 );
        }
        else
        {
            switch ( intent.getAction() )
            {
                case "ACTION_DISPLAY_TRIP_PLANNER":
                    // Uses the editor's route when one is set, otherwise requests the active
                    // route; the wrap refreshes tripState before the route reaches the callback.
                    showRouteFuture( model.toRouteFuture( model.fetchRoute() ) );
                    break;
                case "ACTION_DISPLAY_TRIP_PLANNER_ERROR":
                    showError( TripPlannerActivity.RouteErrorType.NO_ROUTE );
                    break;
                case "ACTION_ADD_WAYPOINT":
                    // Get the place to add.
                    final BasePlace addPlace = view.getRouteMap();
                    if (addPlace != null)
                    {
                        // The place is handed to TripPlannerFutureFunction only after the route
                        // fetch succeeds. If that step fails, toRouteFuture restores the editor
                        // from its saved route copy before reporting the error.
                        showRouteFuture(model.toRouteFuture(Futures.transformAsync(
                                model.fetchRoute(), new TripPlannerFutureFunction(model, addPlace),
                                MoreExecutors.directExecutor() ) ) );
                    }
                    else
                    {
                        Log.e( "TripPlannerPresenter", "handleIntent: add null waypoint" );
                        showError( TripPlannerActivity.RouteErrorType.GENERIC );
                    }
                    break;
                default:
                    // Default to the first index
                    view.setSelectedIndex( 0 );
                    break;
            }
        }
    }

    /**
     * Reset the route planner presenter
     */
    public void reset()
    {
        // Queued UI jobs are cleared first, so no earlier showRoute or showError job redraws the
        // view after the reset. Clearing the editor's route makes the next fetchRoute request the
        // active route again.
        uiJobQueue.clear();
        model.editor.setRoute( null );
        view.setSelectedIndex( -1 );
    }

    /**
     * Show an error in the view
     */
    public final void showError( final TripPlannerActivity.RouteErrorType errorType )
    {
        // The queued job also switches loading off, so a failed load does not leave the loading
        // indicator showing.
        postUiJob(new UiJob() {
            @Override
            public void run()
            {
                view.setLoading( false );
                view.showError( errorType );
            }
        });
    }

    /**
     * Show a route in the view
     */
    public final void showRoute( final RouteBase route )
    {
        // A null route is only logged; the view is not touched, so the loading state is left as it
        // was.
        if ( route == null )
        {
            Log.e( "TripPlannerPresenter", "Trying to show a null Route" );
            return;
        }

        // The element list is built once, outside the UI job, and the job captures it together
        // with route.
        final List<RouteElement> elements
                = RouteListUtils.insertFirstChildren( route.getElements() );

        postUiJob( new UiJob()
        {
            @Override
            public void run()
            {
                // tripState is read when the job runs, not when it is posted, so it reflects the
                // latest completed future.
                view.showSegments( model.tripState, elements );

                // Set this text to show departure time.
                long departureTime = ((Route2) route).entity.departureTime;

                String departureStr = "";
                if ( departureTime != 0 )
                {
                    // Check if it departs now.
                    Calendar currentTimeC = Calendar.getInstance();
                    // Seconds and milliseconds are zeroed on both calendars, so "now" means the
                    // same minute. For example, a departure at 10:15:40 and a current time of
                    // 10:15:05 both become 10:15:00, compare equal and show the "departure now"
                    // text.
                    currentTimeC.set( Calendar.SECOND, 0 );
                    currentTimeC.set( Calendar.MILLISECOND, 0 );
                    Calendar departureTimeC = Calendar.getInstance();
                    departureTimeC.setTimeInMillis( departureTime );
                    departureTimeC.set( Calendar.SECOND, 0 );
                    departureTimeC.set( Calendar.MILLISECOND, 0 );

                    if ( currentTimeC.equals( departureTimeC ) )
                    {
                        view.showMessage( view.getContext().getString(
                                R.string.route_planner_departure_now ) );
                    }
                    else
                    {
                        // On the same day of the same year only the time is shown. Any other day
                        // adds a numeric date without the year, so a departure tomorrow shows both
                        // date and time.
                        int flags;
                        // Same day?
                        if ( departureTimeC.get( Calendar.DAY_OF_YEAR )
                                == currentTimeC.get( Calendar.DAY_OF_YEAR )
                                && departureTimeC.get( Calendar.YEAR )
                                == currentTimeC.get( Calendar.YEAR ))
                        {
                            flags = DateUtils.FORMAT_NO_NOON | DateUtils.FORMAT_SHOW_TIME;
                        }
                        else
                        {
                            flags = DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_NO_NOON
                                    | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR
                                    | DateUtils.FORMAT_SHOW_TIME;
                        }
                        departureStr = DateUtils.formatDateTime( view.getContext(), departureTime,
                                flags );

                        view.showMessage( view.getContext().getString(
                                R.string.route_planner_departure_time, departureStr ) );
                    }
                }
                else
                {
                    view.showMessage( view.getContext().getString(
                            R.string.route_planner_departure_time, departureStr ) );
                }

                // isGeneric becomes true when there are more than two elements but fewer than two
                // are ACTIVE. isAddWaypoint becomes false once there are three or more elements
                // with at least two ACTIVE. For example, 3 elements with 1 active gives (true,
                // true), while 3 elements with 2 active gives (false, false).
                boolean isGeneric = false;
                boolean isAddWaypoint = true;

                int numberOfLocalElements = 0;

                for (RouteElement routeElement :elements )
                {
                    // Only elements whose status is ACTIVE are counted.
                    if ( routeElement.getStatus() != ConnectionStatus.INACTIVE && routeElement.getStatus() == ConnectionStatus.ACTIVE )
                    {
                        numberOfLocalElements++;
                    }
                }

                if ( numberOfLocalElements < 2 && elements.size() > 2 )
                {
                    isGeneric = true;
                }

                if ( elements.size() >= 3 && numberOfLocalElements >= 2 )
                {
                    isAddWaypoint = false;
                }

                view.setControlsEnabled( isGeneric, isAddWaypoint );
                view.setLoading( false );
            }
        } );
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        // A fresh start is driven by the intent. After recreation, the editor's current route is
        // redrawn directly without fetching it again.
        if ( savedInstanceState == null )
        {
            handleIntent( getIntent( view ) );
        }
        else
        {
            showRoute( model.editor.route );
        }
    }

    @Inject
    public TripPlannerPresenter( TripPlannerModel model )
    {
        this.model = model;
    }
}
