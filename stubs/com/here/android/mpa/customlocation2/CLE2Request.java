// Stand-in for the map SDK's CLE2Request: a custom-location query answered from the stand-in place
// data (places with a "layer" id) on the main looper; the error text "None" means success.
package com.here.android.mpa.customlocation2;

import android.os.Handler;
import android.os.Looper;

public abstract class CLE2Request {
    public interface CLE2ResultListener {
        void onCompleted(CLE2Result result, String error);
    }

    abstract CLE2Result answer();

    public void execute(final CLE2ResultListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCompleted(answer(), "None");
            }
        });
    }
}
