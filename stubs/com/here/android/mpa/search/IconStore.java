// Stand-in for the map SDK's IconStore: only the icon types its callers name.
package com.here.android.mpa.search;

public class IconStore {
    public enum IconType {
        SVG,
        BMP32
    }
}
