// Stand-in for the map SDK's MapEngine. The engine's licence stays in force: init() always refuses
// with Error.INVALID_CREDENTIALS, because the stand-in cannot verify any app id, token and licence
// key (none is made). markInitializedForTest() is used by tests only (never by the app): it marks
// the engine initialised so that tests and tries of the jobs start behind the licence check.
package com.here.android.mpa.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MapEngine {
    private static final MapEngine INSTANCE = new MapEngine();
    private static volatile boolean initialized;
    static volatile Context context;

    private MapEngine() {
    }

    public static MapEngine getInstance() {
        return INSTANCE;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Used by tests only: marks the engine initialised, as a verified licence would. */
    public static void markInitializedForTest() {
        initialized = true;
    }

    /** The Android context handed to init, or null before init. */
    public static Context getContext() {
        return context;
    }

    /** Answers through the listener on the main thread: NONE once initialised, else the licence error. */
    public void init(ApplicationContext applicationContext, final OnEngineInitListener listener) {
        context = applicationContext.get();
        final OnEngineInitListener.Error error = initialized ? OnEngineInitListener.Error.NONE
                : OnEngineInitListener.Error.INVALID_CREDENTIALS;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onEngineInitializationCompleted(error);
            }
        });
    }
}
