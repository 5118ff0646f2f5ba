// Stand-in for the map SDK's Image: holds a bitmap for markers and icons.
package com.here.android.mpa.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.IOException;

public class Image {
    private Bitmap bitmap;

    public Image() {
    }

    public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }

    public void setImageResource(int resourceId) throws IOException {
        android.content.Context context = MapEngine.context;
        if (context == null) throw new IOException("no context to read resource " + resourceId);
        Drawable drawable = context.getResources().getDrawable(resourceId, null);
        int w = Math.max(1, drawable.getIntrinsicWidth()), h = Math.max(1, drawable.getIntrinsicHeight());
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
    }

    public Bitmap getBitmap() { return bitmap; }
    public Bitmap getBitmap(int width, int height) {
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public long getWidth() { return bitmap == null ? 0 : bitmap.getWidth(); }
    public long getHeight() { return bitmap == null ? 0 : bitmap.getHeight(); }
}
