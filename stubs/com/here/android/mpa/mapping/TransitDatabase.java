// Stand-in for the map SDK's TransitDatabase: answers stop look-ups from the stops of the transit
// objects made so far, on the main looper.
package com.here.android.mpa.mapping;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TransitDatabase {
    public enum Error { NONE, NOT_FOUND }

    public interface OnGetTransitInfoListener {
        void onTransitStopInfo(TransitStopInfo transitStopInfo);

        void onTransitAccessInfo(TransitAccessInfo transitAccessInfo);

        void onTransitLineInfo(TransitLineInfo transitLineInfo);

        void onTransitSystemInfo(TransitSystemInfo transitSystemInfo);

        void onEnd(Error error);
    }

    static final Map<String, TransitStopInfo> STOPS = new ConcurrentHashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public boolean getStopInfo(final String stopId, final OnGetTransitInfoListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                TransitStopInfo stop = stopId == null ? null : STOPS.get(stopId);
                if (stop != null) {
                    listener.onTransitStopInfo(stop);
                }
                listener.onEnd(stop != null ? Error.NONE : Error.NOT_FOUND);
            }
        });
        return true;
    }

    /** Drops the answers still pending. */
    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }
}
