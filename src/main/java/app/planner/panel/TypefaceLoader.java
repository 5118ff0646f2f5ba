/*
 * Loads typefaces from the app's assets and caches them in a static table keyed by asset path, so
 * each font file is read once per process.
 */
package app.planner.panel;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

public class TypefaceLoader {

    public static final Hashtable<String, Typeface> typefaceCache = new Hashtable<String, Typeface>();

    public static Typeface getTypeface(Context context, String assetPath) {
        // The check and the load run under the table's lock, so two threads asking for the same
        // path never both load it.
        synchronized (typefaceCache) {
            if (!typefaceCache.containsKey(assetPath)) {
                try {
                    Typeface t = Typeface.createFromAsset(context.getAssets(), assetPath);
                    typefaceCache.put(assetPath, t);
                } catch (Exception e) {
                    Log.e("Typefaces", "Could not get typeface " + assetPath
                            + " because " + e.getMessage());
                    // Failures are not cached, so a later call tries the load again; callers must
                    // handle null.
                    return null;
                }
            }
            return typefaceCache.get(assetPath);
        }
    }

   public enum FontStyle {
        Light,
        Regular,
        Bold,
        Semibold
    }


}
