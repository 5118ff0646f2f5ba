/*
 * Wraps a native mobility-graph engine: places, commutes, tracks, destination predictions,
 * familiarity and paged data-change sync. initialize creates the native route object and starts
 * native initialization. Completion comes back through callback_onInitializeCompleted into
 * handleInitialized, which sets the initialized flag and informs the InitializationListener. While
 * enabled, a java.util.Timer runs PollTask, which calls pollMyRouteNative every 100 ms before
 * initialization and every 1000 ms after it. Other native events use the same run-now-or-post
 * pattern to reach synchronized notify methods, which turn Impl objects into public types for the
 * Listener. toErrorCode maps native integer results to MobilityGraph.ErrorCode, and pause, resume
 * and unInitialize do nothing until initialization has succeeded.
 */
package com.nokia.maps;

import android.location.Location;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.mobilitygraph.Commute;
import com.here.android.mpa.mobilitygraph.Familiarity;
import com.here.android.mpa.mobilitygraph.MobilityGraph;
import com.here.android.mpa.mobilitygraph.MobilityGraphDebug;
import com.here.android.mpa.mobilitygraph.MobilityGraphOptions;
import com.here.android.mpa.mobilitygraph.PagingData;
import com.here.android.mpa.mobilitygraph.Place;
import com.here.android.mpa.mobilitygraph.Prediction;
import com.here.android.mpa.mobilitygraph.Track;
import com.nokia.maps.annotation.Internal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @hide
 */
@Internal
public class MobilityGraphImpl extends BaseNativeObject {

    /**
     * True while polling is wanted. enable and disable switch it under the object lock, so
     * repeated calls never start or stop a timer twice.
     */
    private boolean enabled = false;
    /**
     * Set only in handleInitialized, on code 0, and cleared by unInitialize. It also decides the
     * poll rate that startPollTimer picks.
     */
    private boolean initialized = false;
    /**
     * Replaced by a new Timer on every start or reschedule, because a cancelled java.util.Timer
     * cannot take new tasks.
     */
    private Timer pollTimer;
    private MobilityGraph.Listener listener = null;
    private MobilityGraph.InitializationListener initializationListener = null;
    /**
     * Read from the options in initialize. handleInitialized turns polling off for a
     * BACKGROUND_INSTANCE even when initialization succeeds.
     */
    private MobilityGraph.LibraryInstanceType instanceType = MobilityGraph.LibraryInstanceType.FOREGROUND_INSTANCE;
    private MobilityGraphDebug debug = null;

    /**
     * One periodic poll. A new instance is made for each schedule call, because a TimerTask can be
     * scheduled only once.
     */
    public class PollTask extends TimerTask {
        private PollTask()
        {
        }

        /**
         * Runs on the Timer's own thread. In EWorkerThread mode it polls right there. In any other
         * mode it posts the poll through ThreadDispatcher, so the native call leaves the timer
         * thread.
         */
        @Override
        public void run() {
            //Always dispatch poll calculation to the worker thread
            if (MapSettings.getThreadMode() == MapSettings.ThreadMode.EWorkerThread) {
                pollMyRouteNative();
            } else {
                ThreadDispatcher.post(new Runnable() {
                    @Override
                    public void run() {
                        pollMyRouteNative();
                    }
                });
            }
        }
    }

//START, MobilityGraphDebug Methods
    public MobilityGraphDebug getDebug() {
        // Creates the native debug object on the first call and reuses the wrapper after that.
        // Wrapping needs MobilityGraphDebugImpl.set to have installed a factory.
        if (debug == null)
            debug = MobilityGraphDebugImpl.wrapDebug(createDebugNative());
        return debug;
    }

//END, MobilityGraphDebug Methods

//START, MobilityGraph Methods
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * The guard sees only the flag set by handleInitialized. On a NONE result, enable starts the
     * poll timer, which picks its rate from initialized at that moment: 100 ms while it is still
     * false.
     */
    public MobilityGraph.ErrorCode initialize(MobilityGraphOptions options, MobilityGraph.InitializationListener listener) {
        if (initialized) {
            return MobilityGraph.ErrorCode.ALREADY_INITIALIZED;
        }
        // Stored before the native call, because handleInitialized later reads it to decide
        // whether polling continues.
        instanceType = options.getInstanceType();
        createMyRouteNative();
        // Assigned before initializeNative so that handleInitialized, which reads it, finds it
        // however soon completion is reported.
        initializationListener = listener;
        MobilityGraph.ErrorCode error = toErrorCode(initializeNative(MobilityGraphOptionsImpl.fromOptions(options)));
        if (MobilityGraph.ErrorCode.NONE == error) {
            enable();
        }
        return error;
    }

    public void unInitialize() {
        // Clears the flag first and stops the timer before destroying the native route object, so
        // the timer schedules no further polls once the object is gone.
        if(initialized) {
            initialized = false;
            disable();
            destroyMyRouteNative();
        }
    }

    /**
     * Runs the superclass finalizer first and only prints whatever it throws. unInitialize then
     * still runs, so a collected instance that is still initialized tears down its timer and
     * native route object.
     */
    @Override
    public void finalize() {
        try {
            super.finalize();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        unInitialize();
    }

    /**
     * Stops polling before pausing the native side. Nothing happens unless initialization
     * succeeded.
     */
    public void pause() {
        if (initialized) {
            disable();
            pauseNative();
        }
    }

    public void resume() {
        // Resumes the native side before polling restarts. initialized is true here, so enable
        // schedules the timer at 1000 ms. The outcome is reported later through
        // callback_onResumeComplete.
        if(initialized)  {
            resumeNative();
            enable();
        }
    }

    /**
     * Uses the same object lock as the notify methods, so swapping the listener cannot interleave
     * with a delivery in progress.
     */
    public synchronized void setListener(MobilityGraph.Listener listener) {
        this.listener = listener;
    }

    public List<Commute> getCommutes() {
        CommuteImpl[] nativeCommutes = getCommutesNative();
        // A null array from native becomes an empty list, so callers never receive null.
        if (nativeCommutes != null)
        {
            return CommuteImpl.create(Arrays.asList(nativeCommutes));
        } else {
            return CommuteImpl.create(new ArrayList<CommuteImpl>());
        }
    }

    public MobilityGraph.ErrorCode deleteCommute(Commute commute) {
        // The public commute is converted to its Impl form for native, and the integer result goes
        // through toErrorCode.
        return toErrorCode(deleteCommuteNative(CommuteImpl.fromCommute(commute)));
    }

    public Commute getCommuteById(int id) {
        return CommuteImpl.toCommute(getCommuteByIdNative(id));
    }

    public List<Place> getPlaces() {
        PlaceImpl[] nativePlaces = getPlacesNative();
        if (nativePlaces != null) {
            return PlaceImpl.create(Arrays.asList(nativePlaces));
        } else {
            return PlaceImpl.create(new ArrayList<PlaceImpl>());
        }
    }

    public MobilityGraph.ErrorCode deletePlace(Place place) {
        return toErrorCode(deletePlaceNative(PlaceImpl.fromPlace(place)));
    }

    public MobilityGraph.ErrorCode renamePlace(Place place, String name, boolean useName) {
        MobilityGraph.ErrorCode error = MobilityGraph.ErrorCode.INVALID_PARAMETERS;

        // A null place or a null or empty name returns INVALID_PARAMETERS without a native call. Otherwise
        // the result is always NONE, since renamePlaceNative returns nothing.
        if ((place == null)|| (name == null) || name.isEmpty()) {
            return error;
        }
        // useName reaches native as its makePermanent argument.
        renamePlaceNative(PlaceImpl.fromPlace(place), name, useName);
        return MobilityGraph.ErrorCode.NONE;
    }

    public Place getPlaceById(int id) {
        return PlaceImpl.toPlace(getPlaceByIdNative(id));
    }

    /**
     * A null location returns an empty list with no native call. Otherwise the location is split
     * into latitude, longitude, altitude, accuracy flag, accuracy and time. Each native prediction
     * is rewrapped as a public Place with its score, in native order, and a null array gives an
     * empty list.
     */
    public List<Prediction<Place>> predictDestinations(Location current_loc) {
        List<Prediction<Place>> ret = new LinkedList<Prediction<Place>>();
        if(current_loc == null)
            return ret;
        Prediction<PlaceImpl>[] arr = predictDestinationsNative(current_loc.getLatitude(), current_loc.getLongitude(), current_loc.getAltitude(), current_loc.hasAccuracy(), current_loc.getAccuracy(), current_loc.getTime());
        if(arr != null) {
            for(Prediction<PlaceImpl> p : arr) {
                Prediction<Place> ready_p = new Prediction<Place>(PlaceImpl.toPlace(p.getObject()), p.getScore());
                ret.add(ready_p);
            }
        }
        return ret;
    }

    /**
     * Follows the same flow as predictDestinations. Either argument being null returns an empty
     * list, and max_tracks is passed to native unchanged.
     */
    public List<Prediction<Track>> predictTracksToDestination(Place dest, Location current_loc, int max_tracks) {
        List<Prediction<Track>> ret = new LinkedList<Prediction<Track>>();
        if(dest == null || current_loc == null)
            return ret;
        Prediction<TrackImpl>[] arr = predictTracksToDestinationNative(PlaceImpl.fromPlace(dest), current_loc.getLatitude(), current_loc.getLongitude(), current_loc.getAltitude(), current_loc.hasAccuracy(), current_loc.getAccuracy(), current_loc.getTime(), max_tracks);
        if(arr != null) {
            for(Prediction<TrackImpl> p : arr) {
                Prediction<Track> ready_p = new Prediction<Track>(TrackImpl.toTrack(p.getObject()), p.getScore());
                ret.add(ready_p);
            }
        }
        return ret;
    }

    public Familiarity calculateFamiliarity(GeoCoordinate coordinate, double range) {
        // The public coordinate is converted to its Impl form before the native call.
        return calculateFamiliarityNative(GeoCoordinateImpl.get(coordinate), range);
    }

    public MobilityGraph.ErrorCode cancelSynchronizationAsync() {
        // Each of these methods maps only the integer that native returns right away.
        return toErrorCode(cancelSynchronizationAsyncNative());
    }

    public MobilityGraph.ErrorCode serializeDataChangesAsync() {
        return toErrorCode(serializeDataChangesAsyncNative());
    }

    public MobilityGraph.ErrorCode applyDataChangesAsync() {
        return toErrorCode(applyDataChangesAsyncNative());
    }

    public MobilityGraph.ErrorCode beginPutChanges(int paging) {
        return toErrorCode(beginPutChangesNative(paging));
    }

    public MobilityGraph.ErrorCode putChanges(PagingData pData) {
        // pData must not be null, since its page index and data string are read here and passed to
        // native as they are.
        return toErrorCode(putChangesNative(pData.getPageIndex(), pData.getData()));
    }

    public MobilityGraph.ErrorCode beginGetChanges(int paging) {
        return toErrorCode(beginGetChangesNative(paging));
    }

    public PagingData getChanges() {
        return getChangesNative();
    }

    public MobilityGraph.ErrorCode enableTrackRecording(boolean enable) {
        return toErrorCode(enableTrackRecordingNative(enable));
    }

    /**
     * A null location returns INVALID_PARAMETERS and touches nothing native. Otherwise the fix is
     * fed, and a poll then runs at once on the calling thread, apart from the timer. The feed
     * result is returned whatever the poll reports.
     */
    public MobilityGraph.ErrorCode feedPosition(Location location) {
        MobilityGraph.ErrorCode error = MobilityGraph.ErrorCode.INVALID_PARAMETERS;

        if (location == null) {
            return error;
        }
        error = toErrorCode(feedPositionNative(location.getLatitude(), location.getLongitude(), location.getAltitude(), location.hasAccuracy(), location.getAccuracy(), location.getTime()));
        pollMyRouteNative();
        return error;
    }
//END, MobilityGraph Methods

//START, Internal ErrorCode and Enums Methods
    private static MobilityGraph.ErrorCode toErrorCode(int errorCode) {
        // Maps native codes: 0 to NONE, 1 to INVALID_PARAMETERS, 4 to CANCELED, 11 to FAILED, 22
        // to INVALID and 34 to DATA_CHANGED. Any other value, such as 2 or -1, becomes UNKNOWN.
        if (1 == errorCode) {
            return MobilityGraph.ErrorCode.INVALID_PARAMETERS;
        } else if (11 == errorCode) {
            return MobilityGraph.ErrorCode.FAILED;
        } else if (22 == errorCode) {
            return MobilityGraph.ErrorCode.INVALID;
        } else if (34 == errorCode) {
            return MobilityGraph.ErrorCode.DATA_CHANGED;
        } else if (0 == errorCode) {
            return MobilityGraph.ErrorCode.NONE;
        } else if (4 == errorCode) {
            return MobilityGraph.ErrorCode.CANCELED;
        } else {
            return MobilityGraph.ErrorCode.UNKNOWN;
        }
    }

    /**
     * Public entry to the same mapping. The posted runnables for data-change and serialization
     * callbacks use it.
     */
    public static MobilityGraph.ErrorCode convertErrorCode(int errorCode) {
        return toErrorCode(errorCode);
    }

    private native MobilityGraphDebugImpl createDebugNative();

    private native void createMyRouteNative();

    private native void destroyMyRouteNative();

    private native int initializeNative(MobilityGraphOptionsImpl options);

    private native int pauseNative();

    private native int resumeNative();

    /**
     * PollTask and feedPosition discard its boolean result. Only dispatchPollMyRoute returns it.
     */
    private native boolean pollMyRouteNative();

    private native CommuteImpl[] getCommutesNative();

    private native CommuteImpl getCommuteByIdNative(int commuteId);

    private native PlaceImpl[] getPlacesNative();

    private native PlaceImpl getPlaceByIdNative(int placeId);

    private native void renamePlaceNative(PlaceImpl place, String name, boolean makePermanent);

    private native int deletePlaceNative(PlaceImpl place);

    private native int deleteCommuteNative(CommuteImpl commute);

    private native Prediction<PlaceImpl>[] predictDestinationsNative(double lat, double lon, double alt, boolean has_acc, float acc, long ts);

    private native Prediction<TrackImpl>[] predictTracksToDestinationNative(PlaceImpl dest, double lat, double lon, double alt, boolean has_acc, float acc, long ts, int max_tracks);

    private native Familiarity calculateFamiliarityNative(GeoCoordinateImpl coordinate, double range);

    private native int cancelSynchronizationAsyncNative();

    private native int serializeDataChangesAsyncNative();

    private native int applyDataChangesAsyncNative();

    private native int beginPutChangesNative(int pageLimit);

    private native int putChangesNative(int pageIndex, String json_page);

    private native int beginGetChangesNative(int pageLimit);

    private native PagingData getChangesNative();

    private native int enableTrackRecordingNative(boolean endNow);

    private native int feedPositionNative(double latitude, double longitude, double altitude, boolean hasAccuracy, float accuracy, long gpsTimeStamp);
//END, Internal ErrorCode and Enums Methods

//START, Internal Listener and NativeCallback Methods
    public synchronized void enable() {
        // Only the first call after a disable starts a timer. The rate follows initialized at that
        // moment, for example 1000 ms when called from resume.
        if (!enabled) {
            startPollTimer();
            enabled = true;
        }
    }

    /**
     * Stops the timer once and clears the flag, so rescheduleTimer will not restart polling
     * afterwards.
     */
    public synchronized void disable() {
        if (enabled) {
            stopPollTimer();
            enabled = false;
        }
    }

    /**
     * Acts only while polling is enabled and a timer exists. It swaps in a fresh timer with a 1000
     * ms delay and period, which is how handleInitialized leaves the 100 ms start-up rate.
     */
    private synchronized void rescheduleTimer() {
        if (enabled && null != pollTimer) {
            pollTimer.cancel();
            pollTimer = new Timer("PollTimer");
            pollTimer.schedule(new PollTask(), 1000, 1000);
        }
    }

    /**
     * Cancels any earlier timer so that an old one never keeps polling beside the new one. Delay
     * and period are both 100 ms before initialization and 1000 ms after it.
     */
    private synchronized void startPollTimer() {
        if (null != pollTimer) {
            pollTimer.cancel();
        }
        pollTimer = new Timer("PollTimer");
        pollTimer.schedule(new MobilityGraphImpl.PollTask(), initialized ? 1000 : 100, initialized ? 1000 : 100);
    }

    /**
     * Cancels and purges but keeps the reference. Later starts replace it, and rescheduleTimer
     * also checks enabled, so a stopped timer is not reused.
     */
    private synchronized void stopPollTimer() {
        if (null != pollTimer) {
            pollTimer.cancel();
            pollTimer.purge();
        }
    }

    /**
     * Like every notify method, it holds the object lock and drops the event when no listener is
     * set.
     */
    private synchronized void notifySerializationCompleted(MobilityGraph.ErrorCode error) {
        if (listener != null) {
            listener.onDataSerializationCompleted(error);
        }
    }

    private synchronized void notifyDataChangesApplied(MobilityGraph.ErrorCode error) {
        if (listener != null) {
            listener.onDataChangesApplied(error);
        }
    }

    /**
     * The Impl is turned into the public Commute type before delivery. The getter call on it
     * discards its result.
     */
    private synchronized void notifyCommuteCreated(CommuteImpl commute) {
        if (commute != null)  {commute.getIdentifier();}
        if (listener != null) {
            listener.onCommuteCreated(CommuteImpl.toCommute(commute));
        }
    }

    private synchronized void notifyCommuteUpdated(CommuteImpl commute, TrackImpl trace) {
        if (commute != null)  {commute.getIdentifier();}
        if (trace != null) {trace.getName();}
        if (listener != null) {
            listener.hashCode();
            listener.onCommuteUpdated(CommuteImpl.toCommute(commute), TrackImpl.toTrack(trace));
        }
    }

    private synchronized void notifyPlaceCreated(PlaceImpl place) {
        if (place != null)  {place.getName();}
        if (listener != null) {
            listener.onPlaceCreated(PlaceImpl.toPlace(place));
        }
    }

    private synchronized void notifyPlaceEntered(PlaceImpl place, long enterTimeTS) {
        if (place != null)  {place.getName();}
        if (listener != null) {
            listener.onPlaceEntered(PlaceImpl.toPlace(place), enterTimeTS);
        }
    }

    private synchronized void notifyPlaceLeft(PlaceImpl place, long enterTimeTS, long leaveTimeTS) {
        if (place != null)  {place.getName();}
        if (listener != null) {
            listener.onPlaceLeft(PlaceImpl.toPlace(place), enterTimeTS, leaveTimeTS);
        }
    }

    private synchronized void notifyTrackRecorded(TrackImpl trace) {
        if (listener != null) {
            listener.hashCode();
            listener.onTrackRecorded(TrackImpl.toTrack(trace));
        }
    }

    /**
     * Converts the integer code here, whereas the data-change and serialization paths convert
     * before posting.
     */
    private synchronized void notifyResumeCompleted(int error){
        if (listener != null) {
            listener.onResumeCompleted(toErrorCode(error));
        }
    }

    private synchronized void handleInitialized(int errorCode) {
        // Runs whatever errorCode is. A failed or background instance stops polling, and a
        // successful foreground one switches to the 1000 ms rate if polling is enabled.
        if (errorCode == 0 && instanceType != MobilityGraph.LibraryInstanceType.BACKGROUND_INSTANCE) {
            rescheduleTimer();
        } else {
            disable();
        }
        // Set after the polling decision. For a BACKGROUND_INSTANCE with code 0, polling stays off
        // but the flag still becomes true, so a later resume starts polling at 1000 ms.
        if (errorCode == 0) {
            initialized = true;
        }
        // The listener receives the mapped code even on failure, for example 11 arrives as FAILED.
        if (initializationListener != null) {
            initializationListener.onInitialized(toErrorCode(errorCode));
        }
    }
//END, Internal Listener and NativeCallback Methods

//START, Internal MyRoute callbacks from JNI
    //Called from native code when initialization has completed.
    private synchronized void callback_onInitializeCompleted(final int errorCode) {
        // When callbacks are to be posted, the handler runs later through ThreadDispatcher and the
        // static dispatch method. Otherwise it runs at once on the native calling thread while
        // this method still holds the object lock, which the handler re-enters.
        if (MapSettings.shouldPostCallbacks()) {
            ThreadDispatcher.post(new Runnable() {
                @Override
                public void run() {
                    dispatchInitialized(MobilityGraphImpl.this, errorCode);
                }
            });
        } else {
            handleInitialized(errorCode);
        }
    }

    /**
     * A static bridge for the posted runnable. The handler it calls takes the instance lock
     * itself.
     */
    public static void dispatchInitialized(MobilityGraphImpl self, int errorCode) {
        self.handleInitialized(errorCode);
    }

    private synchronized void callback_onResumeComplete(final int errorCode) {
        // Follows the same post-or-run-now pattern as the initialization callback. The raw integer
        // travels to notifyResumeCompleted, which maps it.
        if (MapSettings.shouldPostCallbacks()) {
            ThreadDispatcher.post(new Runnable() {
                @Override
                public void run() {
                    dispatchResumeCompleted(MobilityGraphImpl.this, errorCode);
                }
            });
        } else {
            notifyResumeCompleted(errorCode);
        }
    }

    public static void dispatchResumeCompleted(MobilityGraphImpl self, int errorCode) {
        self.notifyResumeCompleted(errorCode);
    }

    private synchronized void callback_onTrackRecorded(final TrackImpl track) {
        if (MapSettings.shouldPostCallbacks()) {
            ThreadDispatcher.post(new Runnable() {
                @Override
                public void run() {
                    dispatchTrackRecorded(MobilityGraphImpl.this, track);
                }
            });
        } else {
            notifyTrackRecorded(track);
        }
    }

    public static void dispatchTrackRecorded(MobilityGraphImpl self, TrackImpl track) {
        self.notifyTrackRecorded(track);
    }

    private synchronized void callback_onCommuteCreated(final CommuteImpl commute) {
        if (MapSettings.shouldPostCallbacks()) {
            ThreadDispatcher.post(new Runnable() {
                @Override
                public void run() {
                    dispatchCommuteCreated(MobilityGraphImpl.this, commute);
                }
            });
        } else {
            notifyCommuteCreated(commute);
        }
    }

    public static void dispatchCommuteCreated(MobilityGraphImpl self, CommuteImpl commute) {
        self.notifyCommuteCreated(commute);
    }

    /**
     * Both the commute and the track are captured as final so the posted runnable can pass them on
     * unchanged.
     */
    private synchronized void callback_onCommuteUpdated(final CommuteImpl commute, final TrackImpl track) {
        if (MapSettings.shouldPostCallbacks()) {
            ThreadDispatcher.post(new Runnable() {
                @Override
                public void run() {
                    dispatchCommuteUpdated(MobilityGraphImpl.this, commute, track);
                }
            });
        } else {
            notifyCommuteUpdated(commute, track);
        }
    }

    public static void dispatchCommuteUpdated(MobilityGraphImpl self, CommuteImpl commute, TrackImpl trace) {
        self.notifyCommuteUpdated(commute, trace);
    }

    /**
     * Both timestamps are forwarded exactly as native supplied them, on either path.
     */
    private synchronized void callback_onPlaceLeft(final PlaceImpl place, final long enteredTimestamp, final long leftTimestamp) {
        if (MapSettings.shouldPostCallbacks()) {
            ThreadDispatcher.post(new Runnable() {
                @Override
                public void run() {
                    dispatchPlaceLeft(MobilityGraphImpl.this, place, enteredTimestamp, leftTimestamp);
                }
            });
        } else {
            notifyPlaceLeft(place, enteredTimestamp, leftTimestamp);
        }
    }

    public static void dispatchPlaceLeft(MobilityGraphImpl self, PlaceImpl place, long enteredTimestamp, long leftTimestamp) {
        self.notifyPlaceLeft(place, enteredTimestamp, leftTimestamp);
    }

    private synchronized void callback_onPlaceEntered(final PlaceImpl place, final long enterTimestamp) {
        if (MapSettings.shouldPostCallbacks()) {
            ThreadDispatcher.post(new Runnable() {
                @Override
                public void run() {
                    dispatchPlaceEntered(MobilityGraphImpl.this, place, enterTimestamp);
                }
            });
        } else {
            notifyPlaceEntered(place, enterTimestamp);
        }
    }

    public static void dispatchPlaceEntered(MobilityGraphImpl self, PlaceImpl place, long enterTimestamp) {
        self.notifyPlaceEntered(place, enterTimestamp);
    }

    private synchronized void callback_onPlaceCreated(final PlaceImpl place) {
        if (MapSettings.shouldPostCallbacks()) {
            ThreadDispatcher.post(new Runnable() {
                @Override
                public void run() {
                    dispatchPlaceCreated(MobilityGraphImpl.this, place);
                }
            });
        } else {
            notifyPlaceCreated(place);
        }
    }

    public static void dispatchPlaceCreated(MobilityGraphImpl self, PlaceImpl place) {
        self.notifyPlaceCreated(place);
    }

    private synchronized void callback_onDataChangesApplied(final int errorCode) {
        // Both branches convert the integer to an ErrorCode before the handler runs, so the
        // dispatch method takes an ErrorCode rather than an int.
        if (MapSettings.shouldPostCallbacks()) {
            ThreadDispatcher.post(new Runnable() {
                @Override
                public void run() {
                    dispatchDataChangesApplied(MobilityGraphImpl.this, convertErrorCode(errorCode));
                }
            });
        } else {
            notifyDataChangesApplied(toErrorCode(errorCode));
        }
    }

    public static void dispatchDataChangesApplied(MobilityGraphImpl self, MobilityGraph.ErrorCode error) {
        self.notifyDataChangesApplied(error);
    }

    private synchronized void callback_onDataSerializationCompleted(final int errorCode) {
        // Converts the code before posting or delivering, in the same way as
        // callback_onDataChangesApplied.
        if (MapSettings.shouldPostCallbacks()) {
            ThreadDispatcher.post(new Runnable() {
                @Override
                public void run() {
                    dispatchSerializationCompleted(MobilityGraphImpl.this, convertErrorCode(errorCode));
                }
            });
        } else {
            notifySerializationCompleted(toErrorCode(errorCode));
        }
    }

    public static void dispatchSerializationCompleted(MobilityGraphImpl self, MobilityGraph.ErrorCode error) {
        self.notifySerializationCompleted(error);
    }
//END, Internal MyRoute callbacks from JNI

    public static boolean dispatchPollMyRoute(MobilityGraphImpl self) {
        // Runs one native poll on the caller's thread and returns its boolean, which the timer and
        // feedPosition polls otherwise discard.
        return self.pollMyRouteNative();
    }
}
