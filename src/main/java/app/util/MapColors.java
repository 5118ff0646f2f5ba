/*
 * Picks the map background clear color from the zoom level and passes it to the map library. Below
 * zoom 5 it uses a blue; from 5 up it uses near-white tones that get slightly darker at 14, 15 and
 * 16.
 */
package app.util;

import android.graphics.Color;

import com.here.android.mpa.internal.Extras;

/**
 * Helper class for map display
 */
public class MapColors {
    /**
     * Set map background color based on zoom level
     */
    public static void setMapBackgroundForZoom(double zoomLevel) {
        int color;
        if (zoomLevel < 5) {
            color = Color.argb(255, 153, 206, 255);
        } else if (zoomLevel < 14) {
            color = Color.argb(255, 250, 253, 255);
        } else if (zoomLevel < 15) {
            color = Color.argb(255, 248, 251, 253);
        } else if (zoomLevel < 16) {
            color = Color.argb(255, 247, 250, 252);
        } else {
            color = Color.argb(255, 244, 248, 250);
        }
        Extras.Utils.setBackgroundClearColor(color);

    }

}
