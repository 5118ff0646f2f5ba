// Stand-in for the map SDK's OnEngineInitListener: the engine's answer to MapEngine.init.
package com.here.android.mpa.common;

public interface OnEngineInitListener {
    enum Error {
        NONE,
        /** The app id, token or licence key did not verify. */
        INVALID_CREDENTIALS,
        FILE_RW_ERROR,
        USAGE_EXPIRED,
        UNKNOWN
    }

    void onEngineInitializationCompleted(Error error);
}
