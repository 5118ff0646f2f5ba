package app.place.model;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapCache extends LruCache<String, Bitmap> {
  /**
   * @param maxSize maximum sum of the bitmap sizes in this cache, in kilobytes
   */
  public BitmapCache(int maxSize) {
    super(maxSize);
  }

  /**
   * Cost is counted in whole kilobytes. A 100×100 ARGB_8888 bitmap is 40000 bytes, which counts as
   * 39. Bitmaps under 1024 bytes count as 0.
   */
  @Override
  public int sizeOf(String key, Bitmap bitmap) {
    return (int) (bitmap.getByteCount() / 1024);
  }
}
