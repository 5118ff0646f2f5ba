package com.here.android.mpa.mobilitygraph;

import com.nokia.maps.ApiWrapper;
import com.nokia.maps.MobilityGraphDebugImpl;

public final class MobilityGraphDebug {
    /**
     * Assigned only by the registered wrapper below. The constructor is private, so instances come
     * only from that path.
     */
    private MobilityGraphDebugImpl impl = null;

    private MobilityGraphDebug() {
    }

    static {
        MobilityGraphDebugImpl.set(new ApiWrapper<MobilityGraphDebug, MobilityGraphDebugImpl>() {
            @Override
            public MobilityGraphDebug wrap(MobilityGraphDebugImpl impl) {
                // Always returns a new wrapper and never null, unlike the Commute, Place and Track
                // wrappers.
                MobilityGraphDebug mobilityGraphDebug = new MobilityGraphDebug();
                mobilityGraphDebug.impl = impl;
                return mobilityGraphDebug;
            }
        });
    }

    /**
     * Exports the database to plain text.
     *
     * @param filePath Location where the plaintext DB gets stored, represented as a string.
     */
    public void exportDbToPlainText(String filePath) {
        // The path is passed to the impl as given.
        impl.exportDbToPlainText(filePath);
    }

    /**
     * Imports the database from a plain text file.
     *
     * @param filePath Location of the plaintext database file.
     */
    public void importFromPlainTextDb(String filePath) {
        impl.importFromPlainTextDb(filePath);
    }

}
