// Stand-in for the map SDK's MapImpl: the engine side of a Map; here it only holds the Map.
package com.nokia.maps;

import com.here.android.mpa.mapping.Map;

public class MapImpl {
    private final Map api;

    public MapImpl(Map api) {
        this.api = api;
    }

    public Map getApi() {
        return api;
    }
}
