// Stand-in for the map SDK's MapTransitLayer: which public transport content the map shows.
package com.here.android.mpa.mapping;

public class MapTransitLayer {
    public enum Mode { NOTHING, STOPS_AND_ACCESSES, EVERYTHING }

    private final Map map;
    private Mode mode = Mode.NOTHING;

    MapTransitLayer(Map map) {
        this.map = map;
    }

    public Mode getMode() { return mode; }

    public void setMode(Mode mode) {
        this.mode = mode;
        map.requestFrame();
    }
}
