// Stand-in for the map SDK's UnintializedMapEngineException: thrown when a service is asked for
// before the engine is initialised.
package com.here.android.mpa.common;

public class UnintializedMapEngineException extends RuntimeException {
    public UnintializedMapEngineException() {
        super("The map engine is not initialized");
    }
}
