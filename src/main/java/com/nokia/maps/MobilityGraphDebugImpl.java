/*
 * Turns debug requests into native calls that export the stored database to a plain-text file at a
 * path, or import one from it. wrapDebug relies on set having already installed the wrapper
 * factory.
 */
package com.nokia.maps;

import com.here.android.mpa.mobilitygraph.MobilityGraphDebug;
import com.nokia.maps.annotation.Internal;

/**
 * @hide
 */
@Internal
public class MobilityGraphDebugImpl extends BaseNativeObject {

    private static ApiWrapper<MobilityGraphDebug, MobilityGraphDebugImpl> factory;

    /**
     * Private, so instances reach Java through createDebugNative in MobilityGraphImpl.
     */
    private MobilityGraphDebugImpl() {}

    /**
     * Get the public API object for the given MobilityGraphDebugImpl instance from the factory.
     */
    public static MobilityGraphDebug wrapDebug(MobilityGraphDebugImpl impl) {
        return factory.wrap(impl);
    }

    public static void set(ApiWrapper<MobilityGraphDebug, MobilityGraphDebugImpl> factory) {
        MobilityGraphDebugImpl.factory = factory;
    }

    public void exportDbToPlainText(String path) {
        exportDbToPlainTextNative(path);
    }

    public void importFromPlainTextDb(String path) {
        importFromPlainTextDbNative(path);
    }

    private native void exportDbToPlainTextNative(String path);

    private native void importFromPlainTextDbNative(String path);
}
