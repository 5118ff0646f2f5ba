package com.here.android.mpa.mobilitygraph;

import android.location.Location;

import com.here.android.mpa.routing.RoutePlan;
import com.nokia.maps.ApiWrapper;
import com.nokia.maps.ImplLookup;
import com.nokia.maps.TrackImpl;

/**
 * Journey from one {@link Place} to another.
 */
public final class Track implements Comparable<Track> {
    /**
     * Public and mutable. The registered lookup returns it as it stands.
     */
    public TrackImpl impl;

    public Track() {
        impl = new TrackImpl();
    }

    private Track(TrackImpl impl) {
        this.impl = impl;
    }

    static {
        // The lookup reads the impl from a Track. The wrapper turns an impl into a Track.
        TrackImpl.set(new ImplLookup<Track, TrackImpl>() {
                          @Override
                          public TrackImpl get(Track track) {
                              return track.impl;
                          }
                      },
                new ApiWrapper<Track, TrackImpl>() {
                    @Override
                    public Track wrap(TrackImpl trackImpl) {
                        // A null impl yields null rather than a Track holding a null impl.
                        return trackImpl != null ? new Track(trackImpl) : null;
                    }
                });
    }

    /**
     * Returns the id of this track.
     * <p>
     */
    public int getIdentifier() {
        return impl.getIdentifier();
    }

    /**
     * Returns the name of this track.
     * <p>
     */
    public String getName() {
        return impl.getName();
    }

    /**
     * Gets the route plan associated with this track for the given location.
     * <p>
     */
    public RoutePlan getRoutePlan(Location location) {
        return impl.getRoutePlan(location);
    }

    /**
     * Gets the route plan associated with this track.
     * <p>
     */
    public RoutePlan getRoutePlan() {
        return impl.getRoutePlan();
    }

    /**
     * Gets a historical time (seconds) associated with the track.
     * <p>
     */
    public int getHistoricalTime() {
        return impl.getHistoricalTime();
    }

    @Override
    public int compareTo(Track track) {
        // Throws NullPointerException when track is null.
        return impl.compareTo(track.impl);
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof Track) {
            return impl.equals(((Track) other).impl);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes by identifier while equals compares impls. Equal impls must report the same
        // identifier for the two to agree.
        return getIdentifier();
    }
}
