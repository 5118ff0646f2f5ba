// Stand-in for the map SDK's NavigationPosition: an access point of a search location (only named
// by the SDK's internal extras; the stand-in data has none).
package com.here.android.mpa.search;

public class NavigationPosition {
}
