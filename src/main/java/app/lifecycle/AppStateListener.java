/*
 * Tracks whether the app is in the foreground and whether engine setup has allowed registration.
 * When both flags allow it, updateRegistration adds or removes this object as a callback on the
 * PositionTracker singleton. The location callbacks themselves ignore their events.
 */
package app.lifecycle;

import com.here.android.mpa.common.GeoPosition;

import app.controller.PositionTracker;
import location.listener.LocationSource;

/**
 * The listener to application state
 */
public class AppStateListener implements ActivityTracker.ForegroundListener,
        LocationSource.Listener{

    /**
     * Set by ActivityTracker and BackgroundCheckTask before they call updateRegistration.
     */
    public boolean foreground = false;
    /**
     * Stays false until EngineInitListener sets it after a successful init; until then
     * updateRegistration returns at once.
     */
    public boolean registered = false;



    public final void updateRegistration(final boolean switchFg) {
        if (!registered) {
            // Listener wasn't registered yet.
            return;
        }

        if (switchFg) {
            // we're running in foreground
            PositionTracker tracker = (PositionTracker) PositionTracker.Holder.INSTANCE;
            tracker.addCallback(this);

        } else {
            PositionTracker tracker = (PositionTracker) PositionTracker.Holder.INSTANCE;
            tracker.removeCallback(this);
        }
    }

    @Override
    public void onStatusChanged(final LocationSource.Provider2 provider2, final LocationSource.Status2 status2) {
        // nop
    }

    @Override
    public void onLocationChanged(LocationSource.Provider2 provider2, GeoPosition geoPosition) {
        // nop
    }
}
