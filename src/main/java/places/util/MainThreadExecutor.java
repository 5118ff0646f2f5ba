/*
 * Exposes one shared Executor that posts each runnable to a Handler on the Android main looper, so
 * tasks run later on the main thread rather than on the caller's thread.
 */
package places.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class MainThreadExecutor {
   public static final Executor mainThreadExecutor = new Executor() {
      public final Handler handler = new Handler(Looper.getMainLooper());

      public void execute(Runnable r) {
         this.handler.post(r);
      }
   };
}
