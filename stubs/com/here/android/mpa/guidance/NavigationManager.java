// Stand-in for the map SDK's NavigationManager: guidance along a Route. Navigation and simulation
// both step along the route's straight legs once a second with a Handler on the main looper
// (navigation at the transport mode's speed, simulation at the given speed) and call the listeners.
package com.here.android.mpa.guidance;

import android.os.Handler;
import android.os.Looper;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.common.Image;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.routing.Maneuver;
import com.here.android.mpa.routing.Route;
import com.here.android.mpa.routing.RouteResult;
import com.here.android.mpa.routing.RoutingError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Unlike the SDK's NavigationManager, which follows the device position along the roads, this stub
 * moves itself along straight lines between maneuvers. It therefore never reroutes or loses GPS,
 * and never calls the GPS, reroute, speed-warning, realistic-view or country callbacks. Its start
 * methods return nothing rather than an error code, and it has no paused state.
 */
public class NavigationManager {
    public enum MapUpdateMode { NONE, ROADVIEW }

    public enum NavigationMode { NONE, NAVIGATION, SIMULATION }

    public enum NavigationState { IDLE, RUNNING }

    public enum AudioEvent { MANEUVER, ROUTE, SPEED_LIMIT, SAFETY_SPOT, VIBRATION }

    public enum UnitSystem { METRIC, IMPERIAL, IMPERIAL_US }

    public enum AspectRatio { AR_4x3, AR_16x9 }

    public abstract static class PositionListener {
        public void onPositionUpdated(GeoPosition position) {
        }
    }

    public abstract static class NavigationManagerEventListener {
        public void onRunningStateChanged() {
        }

        public void onNavigationModeChanged() {
        }

        public void onEnded(NavigationMode mode) {
        }

        public void onMapUpdateModeChanged(MapUpdateMode mode) {
        }

        public void onRouteUpdated(Route route) {
        }

        public void onCountryInfo(String countryOld, String countryNew) {
        }
    }

    public abstract static class NewInstructionEventListener {
        public void onNewInstructionEvent() {
        }
    }

    public abstract static class GpsSignalListener {
        public void onGpsLost() {
        }

        public void onGpsRestored() {
        }
    }

    public abstract static class RerouteListener {
        public void onRerouteBegin() {
        }

        public void onRerouteEnd(RouteResult result, RoutingError error) {
        }
    }

    public abstract static class SpeedWarningListener {
        public void onSpeedExceeded(String roadName, float speedLimit) {
        }

        public void onSpeedExceededEnd(String roadName, float speedLimit) {
        }
    }

    public abstract static class RealisticViewListener {
        public void onRealisticViewShow(AspectRatio aspectRatio, Image junction, Image signpost) {
        }

        public void onRealisticViewNextManeuver(AspectRatio aspectRatio, Image junction, Image signpost) {
        }

        public void onRealisticViewHide() {
        }
    }

    public abstract static class AudioFeedbackListener {
        public void onAudioStart() {
        }

        public void onAudioEnd() {
        }

        public void onVibrationStart() {
        }

        public void onVibrationEnd() {
        }
    }

    private static final NavigationManager INSTANCE = new NavigationManager();

    private final List<WeakReference<?>> listeners = new ArrayList<>();
    private Handler handler;
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            advance();
        }
    };
    private EnumSet<AudioEvent> audioEvents = EnumSet.allOf(AudioEvent.class);
    private MapUpdateMode mapUpdateMode = MapUpdateMode.NONE;
    private NavigationMode mode = NavigationMode.NONE;
    private Map map;
    private Route route;
    private double speed;
    private double travelled;
    private int next;

    public static NavigationManager getInstance() {
        return INSTANCE;
    }

    public void startNavigation(Route route) {
        // Navigation here is the same timed walk as simulation, at the first maneuver's
        // transport-mode speed; a speed of 10 moves 10 metres per one-second step, where the SDK
        // would use live positions.
        start(route, route.getManeuvers().get(0).getTransportMode().speed, NavigationMode.NAVIGATION);
    }

    /** speed in metres per second. */
    public void simulate(Route route, long speed) {
        start(route, speed, NavigationMode.SIMULATION);
    }

    private void start(Route route, double speed, NavigationMode mode) {
        stop();
        handler = new Handler(Looper.getMainLooper());
        this.route = route;
        this.speed = speed;
        this.mode = mode;
        travelled = 0;
        next = Math.min(1, route.getManeuvers().size() - 1);
        for (NavigationManagerEventListener l : live(NavigationManagerEventListener.class)) {
            l.onRunningStateChanged();
            l.onNavigationModeChanged();
        }
        for (NewInstructionEventListener l : live(NewInstructionEventListener.class)) {
            l.onNewInstructionEvent();
        }
        handler.postDelayed(step, 1000);
    }

    /** Moves one second along the route, passing maneuvers, and ends at its destination. */
    private void advance() {
        List<Maneuver> maneuvers = route.getManeuvers();
        Maneuver last = maneuvers.get(maneuvers.size() - 1);
        travelled = Math.min(travelled + speed, last.getDistanceFromStart());
        int reached = next;
        while (next < maneuvers.size() - 1 && maneuvers.get(next).getDistanceFromStart() <= travelled) {
            next++;
        }
        GeoPosition position = new GeoPosition(positionAt(maneuvers));
        // Road view here only recentres the map on each step, whereas the SDK's road view also
        // turns the map to the heading.
        if (map != null && mapUpdateMode == MapUpdateMode.ROADVIEW) {
            map.setCenter(position.getCoordinate(), Map.Animation.LINEAR);
        }
        for (PositionListener l : live(PositionListener.class)) {
            l.onPositionUpdated(position);
        }
        if (next != reached) {
            for (NewInstructionEventListener l : live(NewInstructionEventListener.class)) {
                l.onNewInstructionEvent();
            }
            feedback(AudioEvent.MANEUVER);
        }
        if (travelled >= last.getDistanceFromStart()) {
            feedback(AudioEvent.ROUTE);
            NavigationMode ended = mode;
            stop();
            for (NavigationManagerEventListener l : live(NavigationManagerEventListener.class)) {
                l.onEnded(ended);
            }
        } else {
            handler.postDelayed(step, 1000);
        }
    }

    /** Announces an event that is enabled: the stand-in plays no sound, it tells the listeners. */
    private void feedback(AudioEvent event) {
        boolean audio = audioEvents.contains(event);
        boolean vibration = audioEvents.contains(AudioEvent.VIBRATION);
        for (AudioFeedbackListener l : live(AudioFeedbackListener.class)) {
            if (audio) {
                l.onAudioStart();
                l.onAudioEnd();
            }
            if (vibration) {
                l.onVibrationStart();
                l.onVibrationEnd();
            }
        }
    }

    /** The point reached on the straight leg that ends at the next maneuver. */
    private GeoCoordinate positionAt(List<Maneuver> maneuvers) {
        Maneuver to = maneuvers.get(next);
        Maneuver from = maneuvers.get(Math.max(0, next - 1));
        GeoCoordinate a = from.getCoordinate();
        GeoCoordinate b = to.getCoordinate();
        double part = to.getDistanceFromPreviousManeuver() == 0 ? 1
                : Math.min(1, (travelled - from.getDistanceFromStart()) / to.getDistanceFromPreviousManeuver());
        return new GeoCoordinate(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * part,
                a.getLongitude() + (b.getLongitude() - a.getLongitude()) * part);
    }

    public void stop() {
        if (handler != null) {
            handler.removeCallbacks(step);
        }
        boolean running = mode != NavigationMode.NONE;
        mode = NavigationMode.NONE;
        route = null;
        if (running) {
            for (NavigationManagerEventListener l : live(NavigationManagerEventListener.class)) {
                l.onRunningStateChanged();
                l.onNavigationModeChanged();
            }
        }
    }

    public NavigationState getRunningState() {
        return mode == NavigationMode.NONE ? NavigationState.IDLE : NavigationState.RUNNING;
    }

    public Maneuver getNextManeuver() {
        return route == null ? null : route.getManeuvers().get(next);
    }

    /** Metres to the next maneuver. */
    public long getNextManeuverDistance() {
        return route == null ? 0 : Math.round(route.getManeuvers().get(next).getDistanceFromStart() - travelled);
    }

    public void setMap(Map map) {
        this.map = map;
    }

    public void setMapUpdateMode(MapUpdateMode mapUpdateMode) {
        this.mapUpdateMode = mapUpdateMode;
        for (NavigationManagerEventListener l : live(NavigationManagerEventListener.class)) {
            l.onMapUpdateModeChanged(mapUpdateMode);
        }
    }

    public void setEnabledAudioEvents(EnumSet<AudioEvent> audioEvents) {
        this.audioEvents = EnumSet.copyOf(audioEvents);
    }

    /** The listeners of one kind that are still alive; cleared references are dropped. */
    private <T> List<T> live(Class<T> kind) {
        List<T> result = new ArrayList<>();
        for (int i = listeners.size() - 1; i >= 0; i--) {
            Object listener = listeners.get(i).get();
            if (listener == null) {
                listeners.remove(i);
            } else if (kind.isInstance(listener)) {
                result.add(0, kind.cast(listener));
            }
        }
        return result;
    }

    private void add(WeakReference<?> listener) {
        listeners.add(listener);
    }

    private void remove(Object listener) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i).get() == listener) {
                listeners.remove(i);
            }
        }
    }

    public void addPositionListener(WeakReference<PositionListener> listener) { add(listener); }
    public void removePositionListener(PositionListener listener) { remove(listener); }
    public void addNavigationManagerEventListener(WeakReference<NavigationManagerEventListener> listener) { add(listener); }
    public void removeNavigationManagerEventListener(NavigationManagerEventListener listener) { remove(listener); }
    public void addNewInstructionEventListener(WeakReference<NewInstructionEventListener> listener) { add(listener); }
    public void removeNewInstructionEventListener(NewInstructionEventListener listener) { remove(listener); }
    public void addGpsSignalListener(WeakReference<GpsSignalListener> listener) { add(listener); }
    public void removeGpsSignalListener(GpsSignalListener listener) { remove(listener); }
    public void addRerouteListener(WeakReference<RerouteListener> listener) { add(listener); }
    public void removeRerouteListener(RerouteListener listener) { remove(listener); }
    public void addSpeedWarningListener(WeakReference<SpeedWarningListener> listener) { add(listener); }
    public void removeSpeedWarningListener(SpeedWarningListener listener) { remove(listener); }
    public void addRealisticViewListener(WeakReference<RealisticViewListener> listener) { add(listener); }
    public void removeRealisticViewListener(RealisticViewListener listener) { remove(listener); }
    public void addAudioFeedbackListener(WeakReference<AudioFeedbackListener> listener) { add(listener); }
    public void removeAudioFeedbackListener(AudioFeedbackListener listener) { remove(listener); }
}
