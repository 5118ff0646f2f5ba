// Stand-in for the map SDK's PositioningManager: hands on to android.location (last known and
// updated locations of LocationManager) and reports them to its listeners. Ordinals matter:
// PositionTracker switches on LocationMethod and LocationStatus ordinals.
package com.here.android.mpa.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PositioningManager {
    public enum LocationMethod { NONE, GPS, NETWORK, GPS_NETWORK, INDOOR, GPS_NETWORK_INDOOR }

    public enum LocationStatus { OUT_OF_SERVICE, TEMPORARILY_UNAVAILABLE, AVAILABLE }

    public enum LogType { RAW, MATCHED, DATA_SOURCE }

    public interface OnPositionChangedListener {
        void onPositionUpdated(LocationMethod method, GeoPosition position, boolean isMapMatched);

        void onPositionFixChanged(LocationMethod method, LocationStatus status);
    }

    private static PositioningManager instance;
    private final List<WeakReference<OnPositionChangedListener>> listeners = new CopyOnWriteArrayList<>();
    private LocationMethod method = LocationMethod.NONE;
    private EnumSet<LogType> logType = EnumSet.noneOf(LogType.class);
    private GeoPosition position;
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            position = toPosition(location);
            for (WeakReference<OnPositionChangedListener> reference : listeners) {
                OnPositionChangedListener listener = reference.get();
                // Every update is reported with isMapMatched false, because this stub never
                // map-matches positions, unlike the SDK, which can report map-matched positions.
                if (listener != null) listener.onPositionUpdated(method, position, false);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
            fixChanged();
        }

        @Override
        public void onProviderDisabled(String provider) {
            fixChanged();
        }
    };

    private PositioningManager() {
    }

    /** Throws UnintializedMapEngineException while the engine is not initialised. */
    public static synchronized PositioningManager getInstance() {
        if (!MapEngine.isInitialized()) throw new UnintializedMapEngineException();
        if (instance == null) instance = new PositioningManager();
        return instance;
    }

    private static LocationManager locationManager() {
        Context context = MapEngine.context;
        return context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private static String[] providers(LocationMethod method) {
        switch (method) {
            case GPS:
                return new String[]{LocationManager.GPS_PROVIDER};
            case NETWORK:
                return new String[]{LocationManager.NETWORK_PROVIDER};
            case NONE:
                return new String[0];
            default:
                // INDOOR and GPS_NETWORK_INDOOR get only the GPS and network providers here, while
                // the SDK also uses its own indoor positioning for these methods.
                return new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        }
    }

    private static GeoPosition toPosition(Location location) {
        return new GeoPosition(new GeoCoordinate(location.getLatitude(), location.getLongitude(),
                location.hasAltitude() ? location.getAltitude() : GeoCoordinate.UNKNOWN_ALTITUDE),
                location.hasBearing() ? location.getBearing() : GeoPosition.UNKNOWN,
                location.hasSpeed() ? location.getSpeed() : GeoPosition.UNKNOWN,
                location.hasAccuracy() ? location.getAccuracy() : (float) GeoPosition.UNKNOWN,
                new Date(location.getTime()));
    }

    private void fixChanged() {
        LocationStatus status = getLocationStatus(method);
        for (WeakReference<OnPositionChangedListener> reference : listeners) {
            OnPositionChangedListener listener = reference.get();
            if (listener != null) listener.onPositionFixChanged(method, status);
        }
    }

    @SuppressLint("MissingPermission")
    public boolean start(LocationMethod locationMethod) {
        LocationManager manager = locationManager();
        if (manager == null) return false;
        stop();
        method = locationMethod;
        for (String provider : providers(locationMethod)) {
            if (manager.getAllProviders().contains(provider)) {
                manager.requestLocationUpdates(provider, 1000L, 0f, locationListener, Looper.getMainLooper());
            }
        }
        fixChanged();
        return true;
    }

    public void stop() {
        LocationManager manager = locationManager();
        if (manager != null && method != LocationMethod.NONE) manager.removeUpdates(locationListener);
        method = LocationMethod.NONE;
    }

    public boolean isActive() {
        return method != LocationMethod.NONE;
    }

    public LocationStatus getLocationStatus(LocationMethod locationMethod) {
        LocationManager manager = locationManager();
        if (manager == null) return LocationStatus.OUT_OF_SERVICE;
        boolean enabled = false;
        for (String provider : providers(locationMethod)) {
            enabled |= manager.isProviderEnabled(provider);
        }
        if (!enabled) return LocationStatus.OUT_OF_SERVICE;
        return getLastKnownPosition().isValid() ? LocationStatus.AVAILABLE : LocationStatus.TEMPORARILY_UNAVAILABLE;
    }

    /** The latest position, else the newest last known location of LocationManager. */
    public GeoPosition getPosition() {
        return position != null ? position : getLastKnownPosition();
    }

    /** The newest last known location of LocationManager; an invalid position when there is none. */
    @SuppressLint("MissingPermission")
    public GeoPosition getLastKnownPosition() {
        LocationManager manager = locationManager();
        Location best = null;
        if (manager != null) {
            for (String provider : manager.getAllProviders()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
            }
        }
        return best != null ? toPosition(best) : new GeoPosition(new GeoCoordinate(Double.NaN, Double.NaN));
    }

    public void addListener(WeakReference<OnPositionChangedListener> listener) {
        listeners.add(listener);
    }

    public void removeListener(OnPositionChangedListener listener) {
        for (WeakReference<OnPositionChangedListener> reference : listeners) {
            if (reference.get() == null || reference.get() == listener) listeners.remove(reference);
        }
    }

    public void setLogType(EnumSet<LogType> logType) {
        // The log type is stored but never read, so this stub logs no positions, unlike the SDK,
        // which logs positions of the chosen types.
        this.logType = logType;
    }
}
