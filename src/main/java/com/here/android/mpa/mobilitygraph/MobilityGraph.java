package com.here.android.mpa.mobilitygraph;

import android.location.Location;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.MobilityGraphImpl;

import java.util.List;

/**
 * Process-wide facade over MobilityGraphImpl. Most operations require a successful initialize and
 * check isInitialized first.
 */
public final class MobilityGraph {

    public MobilityGraphImpl impl;

    /**
     * Unchecked, so callers are not forced to catch it. The guarded methods throw it before the
     * impl is reached.
     */
    public static class UninitializedException extends RuntimeException {
    }

    private static MobilityGraph instance;

    private MobilityGraph() {
        this.impl = new MobilityGraphImpl();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized MobilityGraph getInstance() {
        if (instance == null) {
            // If construction throws, the trace is printed and null is returned. The next call
            // tries construction again.
            try {
                instance = new MobilityGraph();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return instance;
    }

    /**
     * Calculates the {@link Familiarity} for the provided {@link com.here.android.mpa.common.GeoCoordinate}.
     * <p>
     *
     * @param coordinate The GeoCoordinate which you want to calculate familiarity for.
     * @param radius     Radius around the coordinate.
     *
     * @return The familiarity for the coordinate.
     */
    public Familiarity calculateFamiliarity(GeoCoordinate coordinate, double radius) {
        // Guard shared by most operations: nothing reaches the impl until initialization has
        // completed.
        if (!impl.isInitialized()) {
            throw new UninitializedException();
        }
        return impl.calculateFamiliarity(coordinate, radius);
    }

    /**
     * Cancels ongoing synchronization.
     */
    public ErrorCode cancelSynchronizationAsync() {
        // Not guarded, so it may be called before initialization; the impl decides the result.
        return impl.cancelSynchronizationAsync();
    }

    /**
     * Deletes a {@link Commute}.
     * <p>
     */
    public ErrorCode deleteCommute(Commute commute) {
        if (!impl.isInitialized()) {
            throw new UninitializedException();
        }
        return impl.deleteCommute(commute);
    }

    /**
     * Deletes a {@link Place}.
     * <p>
     */
    public ErrorCode deletePlace(Place place) {
        if (!impl.isInitialized()) {
            throw new UninitializedException();
        }
        return impl.deletePlace(place);
    }

    /**
     * Enables or disables track recording.
     * <p>
     *
     * @param enable True to enable track recording, false to disable it.
     * @throws UninitializedException if {@link MobilityGraph} has not been initialized.
     */
    public ErrorCode enableTrackRecording(boolean enable) {
        if (!impl.isInitialized()) {
            throw new UninitializedException();
        }
        return impl.enableTrackRecording(enable);
    }

    /**
     * Feeds the specified {@link Location} to the track recording mechanism.
     * <p>
     *
     * @param location {@link Location} to feed to the track recording mechanism.
     * @throws UninitializedException if {@link MobilityGraph} has not been initialized.
     */
    public ErrorCode feedPosition(Location location) {
        if (!impl.isInitialized()) {
            throw new UninitializedException();
        }

        // The location is forwarded as given, without checks here.
        return impl.feedPosition(location);
    }

    /**
     * Gets the data changes.
     *
     * @return {@link PagingData} object.
     */
    public PagingData getChanges() {
        // Not guarded. The paging and change-transfer calls (getChanges, putChanges,
        // beginGetChanges, beginPutChanges) all skip the initialization check.
        return impl.getChanges();
    }

    /**
     * Gets the {@link Commute} with the specified identifier.
     * <p>
     *
     * @param id Identifier of the commute to get.
     */
    public Commute getCommuteById(int id) {
        if (!impl.isInitialized()) {
            throw new UninitializedException();
        }
        return impl.getCommuteById(id);
    }

    /**
     * Gets all commutes.
     * <p>
     *
     * @return List of commutes.
     */
    public List<Commute> getCommutes() {
        if (!impl.isInitialized()) {
            throw new UninitializedException();
        }
        return impl.getCommutes();
    }

    /**
     * Gets the MobilityGraphDebug.
     * <p>
     *
     * @return MobilityGraphDebug.
     */
    public MobilityGraphDebug getDebug() {
        if (!impl.isInitialized()) {
            throw new UninitializedException();
        }
        return impl.getDebug();
    }

    /**
     * Gets the {@link Place} with the specified identifier.
     * <p>
     *
     * @param id Identifier of the place to get.
     */
    public Place getPlaceById(int id) {
        if (!impl.isInitialized()) {
            throw new UninitializedException();
        }
        return impl.getPlaceById(id);
    }

    /**
     * Gets all places.
     * <p>
     *
     * @return List of places.
     */
    public List<Place> getPlaces() {
        if (!impl.isInitialized()) {
            throw new UninitializedException();
        }
        return impl.getPlaces();
    }

    /**
     * Initializes {@link MobilityGraph}.
     */
    public ErrorCode initialize(MobilityGraphOptions options,
                                InitializationListener initializationListener) {
        // Not guarded, because this is the call that makes the guarded ones usable.
        return impl.initialize(options, initializationListener);
    }

    /**
     * Indicates whether {@link MobilityGraph} has been initialized.
     * <p>
     *
     * @return boolean True if {@link MobilityGraph} has been initialized, false otherwise.
     */
    public boolean isInitialized() {
        // Lets callers test readiness without catching UninitializedException.
        return impl.isInitialized();
    }

    /**
     * Pauses {@link MobilityGraph}.
     */
    public void pause() {
        // pause and resume are not guarded and may run in any initialization state.
        impl.pause();
    }

    /**
     * Predicts probable destinations given the current position.
     * <p>
     *
     * @param location Current position.
     *
     * @return List of probable destinations as {@link Prediction} objects.
     */
    public List<Prediction<Place>> predictDestinations(Location location) {
        if (!impl.isInitialized()) {
            throw new UninitializedException();
        }
        return impl.predictDestinations(location);
    }

    /**
     * Predicts probable tracks from current position to the destination.
     * <p>
     *
     * @param destination Destination place.
     * @param location    Current position to get the tracks.
     * @param maxCount    Maximum number of tracks to return.
     *
     * @return List of probable tracks as {@link Prediction} objects.
     */
    public List<Prediction<Track>> predictTracksToDestination(Place destination, Location location, int maxCount) {
        if (!impl.isInitialized()) {
            throw new UninitializedException();
        }
        // maxCount is passed through unchecked; any limit on it is applied by the impl.
        return impl.predictTracksToDestination(destination, location, maxCount);
    }

    /**
     * Inserts a collection of changes.
     * <p>
     *
     * @param pagingData PagingData object.
     */
    public ErrorCode putChanges(PagingData pagingData) {
        return impl.putChanges(pagingData);
    }

    /**
     * Renames a {@link Place}.
     * <p>
     *
     * @param place      Place to rename.
     * @param name       New name of the place.
     */
    public ErrorCode renamePlace(Place place, String name, boolean userEdited) {
        if (!impl.isInitialized()) {
            throw new UninitializedException();
        }
        // userEdited is forwarded as given, alongside the new name.
        return impl.renamePlace(place, name, userEdited);
    }

    /**
     * Resumes {@link MobilityGraph}.
     */
    public void resume() {
        impl.resume();
    }

    /**
     * Triggers an asynchronous serialization of data changes.
     */
    public ErrorCode serializeDataChangesAsync() {
        // Not guarded. Completion is reported through Listener.onDataSerializationCompleted.
        return impl.serializeDataChangesAsync();
    }

    /**
     * Triggers an asynchronous application of data changes.
     */
    public ErrorCode applyDataChangesAsync() {
        // Not guarded. Completion is reported through Listener.onDataChangesApplied.
        return impl.applyDataChangesAsync();
    }

    /**
     * Begins putting changes in the background.
     * <p>
     *
     * @param loadOptions      Options to provide the data with.
     */
    public ErrorCode beginPutChanges(int loadOptions) {
        return impl.beginPutChanges(loadOptions);
    }

    /**
     * Begins getting changes in the background.
     * <p>
     *
     * @param loadOptions      Options to provide the data with.
     */
    public ErrorCode beginGetChanges(int loadOptions) {
        return impl.beginGetChanges(loadOptions);
    }

    /**
     * Sets the listener to call when there are events of interest.
     * <p>
     */
    public void setListener(Listener listener) {
        // Not guarded, so a listener can be set before initialize runs.
        impl.setListener(listener);
    }

    /**
     * Result of {@link MobilityGraph} methods.
     */
    public enum ErrorCode {
        NONE,
        INVALID,
        INVALID_PARAMETERS,
        FAILED,
        ALREADY_INITIALIZED,
        DATA_CHANGED,
        CANCELED,
        UNKNOWN
    }

    /**
     * Logging levels.
     */
    public enum LoggingLevel {
        /**
         * Trace level.
         */
        TRACE_LOG_LEVEL,
        /**
         * Debug level.
         */
        DEBUG_LOG_LEVEL,
        /**
         * Warn level.
         */
        WARN_LOG_LEVEL,
        /**
         * Error level.
         */
        ERROR_LOG_LEVEL
    }

    /**
     * Types of {@link MobilityGraph} library instances.
     */
    public enum LibraryInstanceType {
        UNIFIED_INSTANCE,
        FOREGROUND_INSTANCE,
        BACKGROUND_INSTANCE
    }

    /**
     * Listener for the result of initializing {@link MobilityGraph}.
     */
    public interface InitializationListener {
        /**
         * Called when initialize has a return value.
         * <p>
         *
         * @param errorCode Result of {@link MobilityGraph#initialize(MobilityGraphOptions, InitializationListener)}.
         */
        void onInitialized(ErrorCode errorCode);
    }

    /**
     * Listener for {@link MobilityGraph} events.
     */
    public interface Listener {

        /**
         * Indicates that a new commute has been created.
         * <p>
         *
         * @param commute Commute created.
         */
        void onCommuteCreated(Commute commute);

        /**
         * Indicates that a commute has been updated with a new track.
         * <p>
         *
         * @param commute Commute that was updated with a new track.
         * @param track   New track of the commute.
         */
        void onCommuteUpdated(Commute commute, Track track);

        /**
         * Indicates that data changes have been processed.
         * <p>
         *
         * @param errorCode Result of {@link MobilityGraph#applyDataChangesAsync()}.
         */
        void onDataChangesApplied(final ErrorCode errorCode);

        /**
         * Indicates that data changes have been serialized.
         *
         * @param errorCode Result of {@link MobilityGraph#serializeDataChangesAsync()}.
         */
        void onDataSerializationCompleted(final ErrorCode errorCode);

        /**
         * Indicates that a new place has been created.
         * <p>
         *
         * @param place Place created.
         */
        void onPlaceCreated(Place place);


        /**
         * Indicates that a place has been entered.
         * <p>
         *
         * @param place       Place that has been entered.
         * @param arrivalTime Arrival time at the place
         */
        void onPlaceEntered(Place place, long arrivalTime);

        /**
         * Indicates that a place has been left.
         * <p>
         *
         * @param place         Place that has been left.
         * @param arrivalTime   Arrival time at the place
         * @param departureTime Departure time from the place
         */
        void onPlaceLeft(Place place, long arrivalTime, long departureTime);

        /**
         * Indicates that a resume request has completed.
         *
         * @param errorCode ErrorCode.
         */
        void onResumeCompleted(ErrorCode errorCode);

        /**
         * Indicates that a track has been recorded.
         * <p>
         *
         * @param track Track created.
         */
        void onTrackRecorded(Track track);

    }
}
