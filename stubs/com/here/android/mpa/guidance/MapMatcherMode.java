// Stand-in for the map SDK's MapMatcherMode: how guidance matches positions to the route.
package com.here.android.mpa.guidance;

public enum MapMatcherMode {
}
