package app.guidance.reroute;

import android.os.Bundle;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.guidance.NavigationManager;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.routing.Maneuver;
import com.here.android.mpa.routing.Route;
import com.here.hereautomobilecompanion.controller.route.RouteController;

import app.events.EventListener;
import app.events.EventType;
import app.sender.model.TravelMode;
import app.settings.AppPreferences;
import location.listener.LocationSource;

import java.lang.ref.WeakReference;
import java.util.EnumSet;

/**
 * Keeps the app's navigation listeners and connects them to the HERE NavigationManager through the
 * shared listenerHub. The SDK listeners are added with the first app listener and removed with the
 * last one. setupMap sets audio events, the map and the update mode, then registers the given
 * listeners. Two sources can also fire a navigation end through the hub's event adapter: an app
 * event carrying a CAR user mode, and a DestinationProximityListener that comes near its
 * destination. The proximity listener also starts a via-point status update on each location.
 */
public class NavigationRegistry {
    public final NavigationListeners listenerHub = new NavigationListeners();
    public final RouteController routeController;

    public NavigationRegistry(RouteController routeController) {
        this.routeController = routeController;
    }

    /**
     * The registry shared by the guidance service and the screens that follow guidance.
     */
    public static class Holder {
        /**
         * A nested holder class: INSTANCE and its RouteController are created when Holder is first
         * used, not when NavigationRegistry loads.
         */
        public static final NavigationRegistry INSTANCE = new NavigationRegistry(new RouteController());
    }

    /**
     * A null listener is not added, and nothing is registered with the SDK for it.
     */
    public void addListener(NavigationListener listener) {
        if (listener != null) {
            listenerHub.routeListeners.add(listener);
            // SDK listeners are registered only when the first app listener is added. The
            // SDK holds them weakly, so they stay alive only through listenerHub's fields.
            if (listenerHub.routeListeners.size() == 1) {
                final NavigationManager navigationManager = NavigationManager.getInstance();
                if (navigationManager != null) {
                    navigationManager.addAudioFeedbackListener(new WeakReference<>(listenerHub.audioListener));
                    navigationManager.addRealisticViewListener(new WeakReference<>(listenerHub.realisticViewListener));
                    navigationManager.addSpeedWarningListener(new WeakReference<>(listenerHub.speedListener));
                    navigationManager.addRerouteListener(new WeakReference<>(listenerHub.rerouteListener));
                    navigationManager.addGpsSignalListener(new WeakReference<>(listenerHub.gpsListener));
                    navigationManager.addNewInstructionEventListener(new WeakReference<>(listenerHub.instructionListener));
                    navigationManager.addNavigationManagerEventListener(new WeakReference<>(listenerHub.eventListener));
                    navigationManager.addPositionListener(new WeakReference<>(listenerHub.positionListener));
                }
            }
        }
        // Every added listener is told right away that guidance is stopped.
        // CancelNotificationsListener uses this to clear leftover notifications; in
        // CarModeListener the call does nothing.
        listener.onGuidanceStopped();
    }

    public void setMapUpdateMode(NavigationManager.MapUpdateMode 地圖更新模式) {
        NavigationManager.getInstance().setMapUpdateMode(地圖更新模式);
    }

    public void removeListener(NavigationListener listener) {
        if (listener != null) {
            listenerHub.routeListeners.remove(listener);
            // Only when the last app listener is removed are the hub's SDK listeners taken off.
            // Removing a listener that was never added changes nothing, unless the list is already
            // empty.
            if (listenerHub.routeListeners.isEmpty()) {
                final NavigationManager navigationManager = NavigationManager.getInstance();
                if (navigationManager != null) {
                    navigationManager.removeAudioFeedbackListener(listenerHub.audioListener);
                    navigationManager.removeRealisticViewListener(listenerHub.realisticViewListener);
                    navigationManager.removeSpeedWarningListener(listenerHub.speedListener);
                    navigationManager.removeRerouteListener(listenerHub.rerouteListener);
                    navigationManager.removeGpsSignalListener(listenerHub.gpsListener);
                    navigationManager.removeNewInstructionEventListener(listenerHub.instructionListener);
                    navigationManager.removeNavigationManagerEventListener(listenerHub.eventListener);
                    navigationManager.removePositionListener(listenerHub.positionListener);
                }
            }
        }
    }

    public LocationSource.Listener positionListener;
    /**
     * Only an event whose bundle holds USER_MODE equal to TravelMode.CAR acts; a null bundle or
     * any other mode is ignored. The end is sent only if the hub's event listener is a
     * NavigationEventAdapter.
     */
    public final EventListener eventListener = new EventListener() {
        @Override
        public void onEvent(EventType eventType, Bundle data) {
            if (data != null) {
                final TravelMode carState = (TravelMode) data.getSerializable("USER_MODE");
                if (carState != null && carState.equals(TravelMode.CAR)) {
                    final NavigationManager.NavigationManagerEventListener eventListener = listenerHub.eventListener;
                    if (eventListener instanceof NavigationListeners.NavigationEventAdapter) {
                        ((NavigationListeners.NavigationEventAdapter) eventListener).dispatchNavigationEnd(
                                NavigationManager.NavigationMode.NAVIGATION, NavigationRegistry.GuidanceEvent.CAR_MOVING);
                    }
                }
            }
        }
    };

    public final void setupMap(Map map, NavigationListener... listeners) {
        // All audio events are enabled first and then the ones the user turned off are removed.
        // For example, with beep and vibration both off, MANEUVER, ROUTE and VIBRATION are dropped
        // and the rest stay on.
        final EnumSet<NavigationManager.AudioEvent> audioEvents = EnumSet.allOf(NavigationManager.AudioEvent.class);
        if (!AppPreferences.getInstance().beepEnabled.getValue()) {
            audioEvents.remove(NavigationManager.AudioEvent.MANEUVER);
            audioEvents.remove(NavigationManager.AudioEvent.ROUTE);

        }
        if (!AppPreferences.getInstance().vibrationsEnabled.getValue()) {
            audioEvents.remove(NavigationManager.AudioEvent.VIBRATION);
        }
        NavigationManager.getInstance().setEnabledAudioEvents(audioEvents);

        NavigationManager.getInstance().setMap(map);
        // The map and road view are set before any listener is added, so the SDK listeners
        // registered by addListener start out attached to this map.
        setMapUpdateMode(NavigationManager.MapUpdateMode.ROADVIEW);

        for (final NavigationListener listener : listeners) {
            // Null entries in the varargs are skipped.
            if (listener != null) {
                addListener(listener);
            }
        }
    }

    /**
     * An inner class, so each instance reports through the enclosing registry's routeController
     * and listenerHub.
     */
    public class DestinationProximityListener implements LocationSource.Listener {
        public final GeoCoordinate destination;
        public boolean reached = false;

        public DestinationProximityListener(GeoCoordinate destination) {
            this.destination = destination;
        }

        @Override
        public void onLocationChanged(LocationSource.Provider2 provider, GeoPosition position) {
            // A null destination never counts as reached. Otherwise the end is reached when the
            // position is closer than 30 by GeoCoordinate.distanceTo.
            final boolean isEndReached = destination != null && destination.distanceTo(position.getCoordinate()) < 30;
            // Every location update, reached or not, requests the active route so
            // ViaPointStatusUpdater can mark passed via points.
            routeController.requestActiveRoute(new ViaPointStatusUpdater(this, position));
            // reached is set the first time and never reset, so END_ROUTE is sent at most once per
            // instance, even if later positions are still near.
            if (isEndReached && !reached) {
                reached = true;
                final NavigationManager.NavigationManagerEventListener eventListener = listenerHub.eventListener;
                if (eventListener instanceof NavigationListeners.NavigationEventAdapter) {
                    ((NavigationListeners.NavigationEventAdapter) eventListener).dispatchNavigationEnd(
                            NavigationManager.NavigationMode.NAVIGATION, NavigationRegistry.GuidanceEvent.END_ROUTE);
                }
            }
        }

        @Override
        public void onStatusChanged(LocationSource.Provider2 provider, LocationSource.Status2 status) {

        }
    }

    public interface NavigationListener {
        void onGuidanceStarted();

        void onGuidanceStopped();

        void onRouteChanged(Route uiComponent);

        void onPositionUpdated(GeoPosition geoPosition, int nextTurnDistance);

        void onNavigationModeChanged(NavigationManager.NavigationMode navigationMode, GuidanceEvent state);

        void onManeuverChanged(Maneuver uiComponent);

        void onGuidanceRefreshed();

        void onRerouteBegin();

        void onRerouteEnd();
    }

    /**
     * moving is true only for CAR_MOVING.
     */
    public enum GuidanceEvent {
        END_ROUTE(false),
        CAR_MOVING(true);

        public final boolean moving;

        GuidanceEvent(boolean moving) {
            this.moving = moving;
        }
    }

}
