// Stand-in for the map SDK's MapDetailLevel.
package com.here.android.mpa.mapping;

public enum MapDetailLevel { NORMAL, HIGH }
