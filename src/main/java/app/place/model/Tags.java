/*
 * Holds a debug log tag taken from JsonCache's simple class name.
 */
package app.place.model;

import app.io.JsonCache;

public class Tags {
  // Debugging tag
  public static final String TAG = JsonCache.class.getSimpleName();
}
