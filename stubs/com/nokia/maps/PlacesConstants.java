// Stand-in for the map SDK's PlacesConstants: kinds of places requests.
package com.nokia.maps;

public final class PlacesConstants {
    private PlacesConstants() {
    }

    public enum VenuesType { VENUE, CONTENT }

    public enum PlacesRequestType { SEARCH, DISCOVER, PLACE, JSON }

    public enum ConnectivityMode { ONLINE, OFFLINE }
}
