// Stand-in for the map SDK's TrafficEvent: a traffic incident with its kind, place, affected
// streets and length. The stand-in has no traffic feed: events exist only where a caller makes them.
package com.here.android.mpa.mapping;

import android.os.Handler;
import android.os.Looper;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.Image;

import java.util.List;

public class TrafficEvent {
    public interface Listener {
        void onComplete(Object result);
    }

    private final String shortText;
    private final GeoCoordinate coordinate;
    private final List<String> affectedStreets;
    private final int affectedLength;
    private final Image icon;

    public TrafficEvent(String shortText, GeoCoordinate coordinate, List<String> affectedStreets, int affectedLength, Image icon) {
        this.shortText = shortText;
        this.coordinate = coordinate;
        this.affectedStreets = affectedStreets;
        this.affectedLength = affectedLength;
        this.icon = icon;
    }

    /** The kind of incident, e.g. ACCIDENT, CONGESTION, CLOSURE, ROADWORKS. */
    public String getShortText() {
        return shortText;
    }

    GeoCoordinate getCoordinate() {
        return coordinate;
    }

    /** Metres from the given place to the event. */
    public int getDistanceTo(GeoCoordinate from) {
        return (int) Math.round(from.distanceTo(coordinate));
    }

    public Image getIconOnRoute() {
        return icon;
    }

    /** Metres of road affected. */
    public int getAffectedLength() {
        return affectedLength;
    }

    /** Answers on the main looper with the first affected street's name, or null. */
    public void getFirstAffectedStreet(Listener listener) {
        answer(listener, affectedStreets.isEmpty() ? null : affectedStreets.get(0));
    }

    /** Answers on the main looper with the list of affected street names. */
    public void getAffectedStreets(Listener listener) {
        answer(listener, affectedStreets);
    }

    private static void answer(final Listener listener, final Object result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(result);
            }
        });
    }
}
