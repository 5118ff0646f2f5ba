/*
 * Wraps an engine initialisation error in a runtime exception whose message names that error.
 */
package app.lifecycle;

import com.here.android.mpa.common.OnEngineInitListener;

import app.text.Helpers;

/** Exception thrown if Engine initialization fail */
public class EngineInitException extends RuntimeException{

    public final OnEngineInitListener.Error error;

    /**
     * Constructor
     */
    public EngineInitException(final OnEngineInitListener.Error error) {
        super(Helpers.newBuilder("Error initializing MapEngine: ")
                .append(error.toString())
                .toString());
        // Keeps the error so callers can inspect it without parsing the message.
        this.error = error;
    }
}
