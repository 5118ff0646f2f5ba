package com.here.android.mpa.mobilitygraph;

import android.location.Location;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.ApiWrapper;
import com.nokia.maps.ImplLookup;
import com.nokia.maps.PlaceImpl;

/**
 * Public wrapper around PlaceImpl. Unlike Commute and Track, equality and hashing both delegate
 * fully to the impl.
 */
public final class Place implements Comparable<Place> {
    public PlaceImpl impl;

    public Place() {
        // The public constructor creates a fresh impl. Instances built by the wrapper share the
        // impl they were given.
        impl = new PlaceImpl();
    }

    private Place(PlaceImpl impl) {
        this.impl = impl;
    }

    static {
        // The lookup reads the impl from a Place. The wrapper turns an impl coming from the impl
        // side into a Place.
        PlaceImpl.set(new ImplLookup<Place, PlaceImpl>() {
                          @Override
                          public PlaceImpl get(Place place) {
                              return place.impl;
                          }
                      },
                new ApiWrapper<Place, PlaceImpl>() {
                    @Override
                    public Place wrap(PlaceImpl placeImpl) {
                        // A null impl yields null rather than a Place holding a null impl.
                        return placeImpl != null ? new Place(placeImpl) : null;
                    }
                });
    }

    public boolean areCoordinatesUserEdited() {
        return impl.areCoordinatesUserEdited();
    }

    /**
     * Returns the unique identifier of this place.
     * <p>
     */
    public int getIdentifier() {
        return impl.getIdentifier();
    }

    /**
     * Returns the favourite id of the place.
     * <p>
     */
    public String getFavouriteId() {
        return impl.getFavouriteId();
    }

    /**
     * Returns the creation timestamp.
     * <p>
     */
    public long getCreatedTime() {
        return impl.getCreatedTime();
    }

    /**
     * Returns the time of the last update of coordinates.
     * <p>
     */
    public long getCoordinatesEditTimestamp() {
        return impl.getCoordinatesEditTimestamp();
    }

    /**
     * Returns the latest geographical coordinate.
     * <p>
     */
    public GeoCoordinate getCoordinates() {
        return impl.getCoordinates();
    }

    /**
     * Returns the time of the last update of name.
     * <p>
     */
    public long getNameEditTimestamp() {
        return impl.getNameEditTimestamp();
    }

    /**
     * Returns the name of the place.
     * <p>
     */
    public String getName() {
        return impl.getName();
    }

    /**
     * Returns whether the name has been edited by the user.
     * <p>
     */
    public boolean isNameUserEdited() {
        return impl.isNameUserEdited();
    }

    /**
     * Answers whether the given {@code location} matches this place.
     *
     * @param location the {@link Location} to match against
     */
    public boolean match(final Location location) {
        return impl.match(location);
    }

    @Override
    public int compareTo(Place place) {
        // Throws NullPointerException when place is null.
        return impl.compareTo(place.impl);
    }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false.
        return other instanceof Place
                && impl.equals(((Place) other).impl);
    }

    @Override
    public int hashCode() {
        // Matches equals as long as the impl's own equals and hashCode agree.
        return impl.hashCode();
    }
}
