// Stand-in for the map SDK's CopyrightLogoPosition: where the map view puts its copyright logo.
package com.here.android.mpa.common;

public enum CopyrightLogoPosition {
    TOP_LEFT,
    TOP_CENTER,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_CENTER,
    BOTTOM_RIGHT
}
