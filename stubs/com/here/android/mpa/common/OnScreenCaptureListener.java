// Stand-in for the map SDK's OnScreenCaptureListener: receives a captured map picture.
package com.here.android.mpa.common;

import android.graphics.Bitmap;

public interface OnScreenCaptureListener {
    void onScreenCaptured(Bitmap bitmap);
}
