/*
 * Adapts PositioningManager callbacks into a LocationSource that forwards status and position
 * changes to weakly held listeners. positionListener maps each method and status to Provider2 and
 * Status2, keeps the availability flag, and drops position updates that repeat the last one.
 * lastPosition and locationMethod hold the latest delivery, so a newly added callback receives it
 * at once. Removing the last callback stops the positioning manager and detaches positionListener.
 * The single instance lives in Holder.
 */
package app.controller;

import android.util.Log;

import app.geo.observable.WeakList;
import app.geo.util.GeoUtils;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.common.PositioningManager;
import com.here.android.mpa.common.UnintializedMapEngineException;
import location.listener.LocationException;
import location.listener.LocationSource;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class PositionTracker implements LocationSource {

    public static final String TAG;
    /**
     * The copy-on-write backing list lets callbacks iterate while another thread adds or removes
     * listeners, without a ConcurrentModificationException.
     */
    public final WeakList<Listener> listeners = new WeakList<>(new CopyOnWriteArrayList());
    /**
     * Holds the latest position delivered to listeners, or the last valid fix read by
     * getLastKnownCoordinate; it stays null until one exists.
     */
    public GeoPosition lastPosition;
    // Set when the location status turns available, so the next position update is always delivered
    public boolean positionAvailable = false;
    public final PositioningManager.OnPositionChangedListener positionListener = new PositioningManager.OnPositionChangedListener() {

        @Override
        public void onPositionFixChanged(PositioningManager.LocationMethod method,
                PositioningManager.LocationStatus locationStatus) {
            String message = "OnPositionChangedListener.onPositionFixChanged(); locationStatus = " + locationStatus;
            Provider2 provider = toLocationSource(PositionTracker.this, method);
            Status2 status = toServiceStatus(locationStatus);
            positionAvailable = Status2.AVAILABLE == status;

            // Listeners whose weak references were cleared are skipped, not removed.
            for (WeakReference<Listener> reference : listeners) {

                Listener listener = reference.get();
                if (listener != null) {
                    listener.onStatusChanged(provider, status);
                }
            }
        }

        @Override
        public void onPositionUpdated(PositioningManager.LocationMethod method, GeoPosition position, boolean mapMatched) {
            // Skip an update that repeats the last known position
            if (!positionAvailable) {
                GeoPosition previous = lastPosition;
                // Two nulls in a row count as a repeat; a null after a known position, or a
                // position after null, is delivered.
                if (position == null && previous == null) {
                    return;
                }

                if (position != null && previous != null) {
                    GeoCoordinate current = position.getCoordinate();
                    GeoCoordinate last = previous.getCoordinate();
                    // GeoUtils.coordinatesNear decides what counts as the same spot; a near match
                    // is dropped without updating lastPosition.
                    if (GeoUtils.coordinatesNear(current, last)) {
                        return;
                    }
                }
            }

            // locationMethod is updated before listeners are notified, so addCallback replays the
            // method that produced lastPosition.
            locationMethod = toLocationSource(PositionTracker.this, method);
            Iterator<WeakReference<Listener>> iterator = listeners.iterator();

            while (iterator.hasNext()) {
                WeakReference<Listener> reference = iterator.next();
                Listener listener = reference.get();
                if (listener != null) {
                    listener.onLocationChanged(locationMethod, position);
                }
            }

            lastPosition = position;
            // Resetting the flag means only the first update after an AVAILABLE status bypasses
            // the repeat check.
            positionAvailable = false;
        }
    };
    /**
     * Positioning method of the most recently delivered update; it stays null until the first
     * update arrives.
     */
    public Provider2 locationMethod;

    private PositionTracker() {
    }

    public synchronized void addCallback(Listener callback) {

        GeoPosition position;

        String message = "addCallback(); callback = " + callback;
        // Adding a callback that is already registered does nothing, so it is not notified twice
        // per event.
        if (this.listeners.findWeak(callback) != null) {
            return;
        }
        this.listeners.addWeak(callback);
        position = this.lastPosition;
        // A late subscriber gets the last position and a fresh status query right away. Nothing is
        // replayed until both a position and its method are known.
        if (position != null && this.locationMethod != null) {
            callback.onLocationChanged(this.locationMethod, position);
            callback.onStatusChanged(this.locationMethod, this.getServiceStatus(this.locationMethod));
        }
    }

    public Status2 getServiceStatus(Provider2 provider) {

        PositioningManager manager = PositioningManager.getInstance();
        PositioningManager.LocationMethod method;
        // Provider ordinals map to the matching positioning method
        switch (provider.ordinal()) {
            // Ordinal 0 selects GPS, 1 NETWORK, 2 GPS_NETWORK, and any other ordinal NONE.
            // Reordering Provider2 changes this mapping.
            case 0:
                method = PositioningManager.LocationMethod.GPS;
                break;
            case 1:
                method = PositioningManager.LocationMethod.NETWORK;
                break;
            case 2:
                method = PositioningManager.LocationMethod.GPS_NETWORK;
                break;
            default:
                method = PositioningManager.LocationMethod.NONE;
        }
        Status2 status = this.toServiceStatus(manager.getLocationStatus(method));
        String message = "getLocationServiceStatus(); status = " + status;
        return status;
    }

    /**
     * Prefers the manager's current fix and caches it in lastPosition, then falls back to a valid
     * cached position, and throws LocationException when neither is valid. An uninitialized map
     * engine makes it return null instead, so callers must handle null as well.
     */
    public GeoCoordinate getLastKnownCoordinate() throws LocationException {
        GeoPosition position;
        try {
            position = PositioningManager.getInstance().getPosition();
        } catch (UnintializedMapEngineException e) {
            StringBuilder builder = (new StringBuilder()).append("lastKnownLocation(); ");
            String errorMessage = e.getMessage();
            Log.e(TAG, builder.append(errorMessage).toString());
            e.printStackTrace();
            return null;
        }
        if (position.isValid()) {
            this.lastPosition = position;
            return position.getCoordinate();
        }
        GeoPosition previous = this.lastPosition;
        if (previous != null && previous.isValid()) {
            return this.lastPosition.getCoordinate();
        } else {
            throw new LocationException();
        }
    }

    public synchronized void removeCallback(Listener callback) {

        WeakList<Listener> listeners = this.listeners;
        WeakReference<Listener> reference = listeners.findWeak(callback);
        if (reference != null) {
            listeners.remove(reference);
        }

        // The catch stops an uninitialized map engine exception from escaping removeCallback; the
        // callback has already been removed by then.
        try {
            if (this.listeners.isEmpty()) {
                this.stopPositioning();
            }
        } catch (UnintializedMapEngineException e) {
            StringBuilder builder = (new StringBuilder()).append("startPositionService(); ");
            String errorMessage = e.getMessage();
            Log.e(TAG, builder.append(errorMessage).toString());
            e.printStackTrace();
        }

    }

    public static PositionTracker getInstance() {
        return (PositionTracker) Holder.INSTANCE;
    }

    public static class Holder {
        /**
         * Holder idiom: the JVM creates the instance on first access to Holder, and
         * class-initialization locking ensures it is created only once.
         */
        public static final LocationSource INSTANCE = new PositionTracker();

        private Holder() {
        }
    }

    public final void stopPositioning() {
        PositioningManager manager = PositioningManager.getInstance();
        // stop is called only while the manager is active, but positionListener is detached in
        // either case.
        if (manager.isActive()) {
            PositioningManager.getInstance().stop();
        }

        try {
            PositioningManager.getInstance().removeListener(this.positionListener);
        } catch (UnintializedMapEngineException e) {
            StringBuilder builder = (new StringBuilder()).append("startPositionService(); ");
            String errorMessage = e.getMessage();
            Log.e(TAG, builder.append(errorMessage).toString());
            e.printStackTrace();
        }

    }

    public final Status2 toServiceStatus(PositioningManager.LocationStatus status) {
        Status2 serviceStatus;
        // LocationStatus ordinals: 0 maps to disabled, 2 to available
        switch (status.ordinal()) {
            case 0:
                serviceStatus = Status2.DISABLED;
                break;
            // Status ordinal 2 is the only one that yields AVAILABLE, and only AVAILABLE lets a
            // repeated position through in onPositionUpdated.
            case 2:
                serviceStatus = Status2.AVAILABLE;
                break;
            default:
                serviceStatus = Status2.UNAVAILABLE;
        }

        return serviceStatus;
    }

    public static Provider2 toLocationSource(PositionTracker tracker, PositioningManager.LocationMethod method) {
        Objects.requireNonNull(tracker);
        Provider2 provider;
        // LocationMethod ordinals map to the matching provider
        switch (method.ordinal()) {
            // Method ordinal 1 maps to GPS, 2 to NETWORK, 3 through 5 to ANY, and 0 or any other
            // ordinal to NONE.
            case 1:
                provider = Provider2.GPS;
                break;
            case 2:
                provider = Provider2.NETWORK;
                break;
            case 3:
            case 4:
            case 5:
                provider = Provider2.ANY;
                break;
            default:
                provider = Provider2.NONE;
        }

        return provider;
    }

    static {
        TAG = "c0";
    }
}
