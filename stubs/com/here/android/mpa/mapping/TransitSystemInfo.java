// Stand-in for the map SDK's TransitSystemInfo: a transit operator (the stand-in database holds stops only).
package com.here.android.mpa.mapping;

public class TransitSystemInfo {
}
