/*
 * Adapts HERE NavigationManager callbacks into calls on a shared list of
 * NavigationRegistry.NavigationListener objects. Each public final field holds one SDK listener
 * built in an instance initializer, and those that forward events loop over routeListeners. An
 * event reaches the app only after two steps: the relevant field is registered with the SDK, and a
 * listener is added to routeListeners. Position and instruction events also ask the
 * NavigationManager singleton for the next maneuver and are dropped when there is none. Reroutes,
 * route updates and navigation end are turned into begin, end, route-changed and mode-change
 * calls.
 */
package app.guidance.reroute;

import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.common.Image;
import com.here.android.mpa.guidance.NavigationManager;
import com.here.android.mpa.routing.Maneuver;
import com.here.android.mpa.routing.Route;
import com.here.android.mpa.routing.RouteResult;
import com.here.android.mpa.routing.RoutingError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NavigationListeners {

    /**
     * These listeners receive every forwarded event. A CopyOnWriteArrayList lets listeners be
     * added or removed from another thread, or from inside a callback, while a dispatch loop
     * iterates over its own snapshot.
     */
    public final List<NavigationRegistry.NavigationListener> routeListeners;

    public NavigationListeners() {
        // Instance initializers run before this constructor body, so the SDK listener fields
        // already exist at this point. They read routeListeners only when a callback fires, which
        // must not happen before this assignment.
        routeListeners = new CopyOnWriteArrayList<>();
    }

    public final NavigationManager.PositionListener positionListener;

    {
        positionListener = new NavigationManager.PositionListener() {

            @Override
            public void onPositionUpdated(GeoPosition geoPosition) {
                NavigationManager manager = NavigationManager.getInstance();
                Maneuver nextManeuver = manager.getNextManeuver();
                // Updates that arrive with no upcoming maneuver are not forwarded at all.
                if (nextManeuver != null) {
                    for (NavigationRegistry.NavigationListener l
                            : routeListeners) {
                        // The distance is read again for each listener and cast to int, which
                        // keeps it unchanged for any value up to Integer.MAX_VALUE.
                        long distance = manager.getNextManeuverDistance();
                        l.onPositionUpdated(geoPosition, (int) distance);
                    }
                }
            }
        };
    }

    /**
     * Adds a dispatch hook that carries a GuidanceEvent reason alongside the navigation mode, so
     * SDK end callbacks can be reported together with the reason behind them.
     */
    public abstract static class NavigationEventAdapter
            extends NavigationManager.NavigationManagerEventListener {

        public abstract void dispatchNavigationEnd(
                NavigationManager.NavigationMode mode,
                NavigationRegistry.GuidanceEvent reason);
    }

    public final NavigationManager.NavigationManagerEventListener eventListener;

    {
        eventListener = new NavigationEventAdapter() {

            @Override
            public void onRouteUpdated(Route route) {
                // A route update is reported as a complete reroute cycle. Each listener in turn
                // gets begin, then end, then the new route, before the next listener is called.
                for (NavigationRegistry.NavigationListener l : routeListeners) {
                    l.onRerouteBegin();
                    l.onRerouteEnd();
                    l.onRouteChanged(route);
                }
            }

            @Override
            public void dispatchNavigationEnd(NavigationManager.NavigationMode mode,
                                              NavigationRegistry.GuidanceEvent reason) {
                for (NavigationRegistry.NavigationListener l : routeListeners) {
                    l.onNavigationModeChanged(mode, reason);
                }
            }

            @Override
            public void onCountryInfo(String countryOld, String countryNew) {
            }

            @Override
            public void onMapUpdateModeChanged(NavigationManager.MapUpdateMode mode) {
            }

            @Override
            public void onNavigationModeChanged() {
            }

            @Override
            public void onEnded(NavigationManager.NavigationMode mode) {
                // onEnded reports END_ROUTE as the reason, whatever the mode.
                dispatchNavigationEnd(mode, NavigationRegistry.GuidanceEvent.END_ROUTE);
            }

            @Override
            public void onRunningStateChanged() {
            }
        };
    }

    public final NavigationManager.NewInstructionEventListener instructionListener;

    {
        instructionListener = new NavigationManager.NewInstructionEventListener() {

            @Override
            public void onNewInstructionEvent() {
                Maneuver maneuver = NavigationManager.getInstance().getNextManeuver();
                // Instruction events are forwarded only while a next maneuver exists.
                if (maneuver != null) {
                    for (NavigationRegistry.NavigationListener l : routeListeners) {
                        l.onManeuverChanged(maneuver);
                    }
                }
            }
        };
    }

    public final NavigationManager.GpsSignalListener gpsListener;

    {
        gpsListener = new NavigationManager.GpsSignalListener() {

            @Override
            public void onGpsLost() {
                // Losing the GPS signal is relayed as onGuidanceStarted, and regaining it is
                // relayed as onGuidanceRefreshed.
                for (NavigationRegistry.NavigationListener l : routeListeners) {
                    l.onGuidanceStarted();
                }
            }

            @Override
            public void onGpsRestored() {
                for (NavigationRegistry.NavigationListener l : routeListeners) {
                    l.onGuidanceRefreshed();
                }
            }
        };
    }

    public final NavigationManager.RerouteListener rerouteListener;

    {
        rerouteListener = new NavigationManager.RerouteListener() {

            @Override
            public void onRerouteBegin() {
                for (NavigationRegistry.NavigationListener l : routeListeners) {
                    l.onRerouteBegin();
                }
            }

            @Override
            public void onRerouteEnd(RouteResult result, RoutingError error) {
                // Every listener is told the reroute ended; the new route is passed only on success.
                boolean succeeded = error == RoutingError.NONE && result != null;
                for (NavigationRegistry.NavigationListener l : routeListeners) {
                    l.onRerouteEnd();
                    if (succeeded) {
                        // result cannot be null here, because succeeded already checked it.
                        l.onRouteChanged(result.getRoute());
                    }
                }
            }
        };
    }

    public final NavigationManager.SpeedWarningListener speedListener;

    {
        speedListener = new NavigationManager.SpeedWarningListener() {

            @Override
            public void onSpeedExceeded(String roadName, float speed) {
                // Both speed callbacks defer to the SDK's default behaviour and forward nothing to
                // routeListeners.
                super.onSpeedExceeded(roadName, speed);
            }

            @Override
            public void onSpeedExceededEnd(String roadName, float speed) {
                super.onSpeedExceededEnd(roadName, speed);
            }
        };
    }

    public final NavigationManager.RealisticViewListener realisticViewListener;

    {
        realisticViewListener = new NavigationManager.RealisticViewListener() {

            @Override
            public void onRealisticViewShow(NavigationManager.AspectRatio aspectRatio, Image image, Image image2) {
            }

            @Override
            public void onRealisticViewNextManeuver(NavigationManager.AspectRatio aspectRatio, Image image, Image image2) {
            }

            @Override
            public void onRealisticViewHide() {
            }
        };
    }

    public final NavigationManager.AudioFeedbackListener audioListener;

    {
        audioListener = new NavigationManager.AudioFeedbackListener() {

            @Override
            public void onVibrationStart() {
            }

            @Override
            public void onVibrationEnd() {
            }

            @Override
            public void onAudioStart() {
            }

            @Override
            public void onAudioEnd() {
            }
        };
    }

}
