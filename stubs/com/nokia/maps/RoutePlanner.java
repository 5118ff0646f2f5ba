// Stand-in for the map SDK's RoutePlanner as far as Extras uses it: the engine's log modes, in the
// order of Extras.Log.LogMode.
package com.nokia.maps;

public final class RoutePlanner {
    public enum LogMode { NONE, CONSOLE, FILE }

    private RoutePlanner() {
    }

    public static LogMode[] logModes() {
        return LogMode.values();
    }
}
