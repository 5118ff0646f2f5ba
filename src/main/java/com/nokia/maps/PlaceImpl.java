/*
 * Java-side view of a place held in native memory, where every getter forwards to a native call. A
 * place comes either from the public constructor, which creates a new native object, or from
 * native code through the private pointer constructor. Equality, hashing and ordering all rest on
 * the identifier. Static helpers convert between this class and the public Place type through a
 * lookup and wrapper installed by set.
 */
package com.nokia.maps;

import android.location.Location;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.mobilitygraph.Place;
import com.nokia.maps.annotation.Internal;
import com.nokia.maps.annotation.InternalNative;

import java.util.ArrayList;
import java.util.List;

/**
 * Place data object.
 */
@Internal
public class PlaceImpl extends BaseNativeObject implements Comparable<PlaceImpl> {
    /**
     * Handle to the native place. When it is zero, finalize skips native destruction.
     */
    @InternalNative
    private long nativeptr;

    private native void createPlaceNative();
    private native void destroyPlaceNative();

    private native GeoCoordinateImpl getCoordinatesNative();

    private native int getIdentifierNative();

    private native String getNameNative();
    private native boolean isNameUserEditedNative();
    private native long getNameEditTimestampNative();

    private native boolean areCoordinatesUserEditedNative();
    private native long getCoordinatesEditTimestampNative();

    private native long getCreatedTimeNative();
    private native String getFavouriteIdNative();

    private native boolean isValidNative();
    private native boolean matchNative(double latitude, double longitude, double altitude,
                                       boolean accuracyValid, float horizontalAccuracy);

    /**
     * Called from native code to adopt an existing native place instead of creating one.
     */
    @InternalNative
    private PlaceImpl(long nativeptr) {
        super();
        this.nativeptr = nativeptr;
    }

    /**
     * Creates a new native place rather than adopting an existing one.
     */
    public PlaceImpl() {
        this.createPlaceNative();
    }

    /**
     * Wraps the native coordinates in the public GeoCoordinate type before returning them.
     */
    public GeoCoordinate getCoordinates() {
        return GeoCoordinateImpl.create(getCoordinatesNative());
    }

    public int getIdentifier() {
        return getIdentifierNative();
    }

    public String getName() {
        return getNameNative();
    }

    public boolean isNameUserEdited() {
        return isNameUserEditedNative();
    }

    public long getNameEditTimestamp() {
        return getNameEditTimestampNative();
    }

    public boolean areCoordinatesUserEdited() {
        return areCoordinatesUserEditedNative();
    }

    public long getCoordinatesEditTimestamp() {
        return getCoordinatesEditTimestampNative();
    }

    public long getCreatedTime() {
        return getCreatedTimeNative();
    }

    public String getFavouriteId() {
        return getFavouriteIdNative();
    }

    public boolean isValid() {
        return isValidNative();
    }

    /**
     * A null location never matches. Otherwise the call passes latitude, longitude, altitude and
     * accuracy, together with whether the accuracy reading is present.
     */
    public boolean match(Location location) {
        if (location != null) {
            return matchNative(location.getLatitude(), location.getLongitude(), location.getAltitude(),
                    location.hasAccuracy(), location.getAccuracy());
        }
        return false;
    }

    /**
     * Orders places by identifier, so ids 3 and 7 compare as negative. A null argument returns -1,
     * which places this object before null.
     */
    @Override
    public int compareTo(PlaceImpl place) {
        return (place == null) ? -1 : IntCompare.compare(getIdentifier(), place.getIdentifier());
    }

    /**
     * Runs the superclass finalizer first, then destroys the native place only when a handle is
     * attached.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if (nativeptr != 0) {
            destroyPlaceNative();
        }
    }

    /**
     * Two places are equal when their identifiers match, even if they are distinct native objects.
     * hashCode returns the same identifier, which keeps the two methods consistent.
     */
    @Override
    public boolean equals (Object other) {
        if (!(other instanceof PlaceImpl)) {
            return false;
        }
        return getIdentifier() == ((PlaceImpl) other).getIdentifier();
    }

    @Override
    public int hashCode() {
        return getIdentifier();
    }

    /**
     * Returns null for null. Any other impl is wrapped by the wrapper installed through set.
     */
    public static Place toPlace(PlaceImpl impl) {
        return (impl != null) ? placeWrapper.wrap(impl) : null;
    }

    public static PlaceImpl fromPlace(Place place) {
        return placeLookup.get(place);
    }

    /**
     * Converts each element in order, so null entries stay null. A null list throws
     * NullPointerException.
     */
    public static List<Place> create(List<PlaceImpl> places) {
        ArrayList<Place> list = new ArrayList<>();
        for (PlaceImpl impl : places) {
            list.add(PlaceImpl.toPlace(impl));
        }
        return list;
    }

    /**
     * Must run before toPlace, fromPlace or create, because they read these static fields.
     */
    public static void set(ImplLookup<Place, PlaceImpl> lookup, ApiWrapper<Place, PlaceImpl> wrapper) {
        placeLookup = lookup;
        placeWrapper = wrapper;
    }

    static {
        ClassRegistry.register(Place.class);
    }

    private static ImplLookup<Place, PlaceImpl> placeLookup;
    private static ApiWrapper<Place, PlaceImpl> placeWrapper;
}
