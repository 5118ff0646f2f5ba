// Stand-in for the map SDK's TransitLineInfo: a transit line (the stand-in database holds stops only).
package com.here.android.mpa.mapping;

public class TransitLineInfo {
}
