/*
 * Waits for both the application's init future and a one-second delay, then passes the combined
 * outcome to SplashLoadCallback on the main thread. This keeps the splash visible for at least one
 * second even when init is already done.
 */
package app.splash;

import app.ui.callback.MainThreadExecutor;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.Runnables;
import com.here.hereautomobilecompanion.application.CompanionApp;
import com.here.hereautomobilecompanion.ui.SplashScreen;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class SplashStartTask implements Runnable {
    public final SplashScreen splashScreen;

    public SplashStartTask(final SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override public final void run() {
        final SplashScreen splashScreen = this.splashScreen;
        // The application object must be a CompanionApp, or this cast throws.
        final ListenableFuture future = ((CompanionApp) splashScreen.getApplication()).initFuture;
        // wait for the app initialization, but show the splash for at least one second
        final ScheduledThreadPoolExecutor delayExecutor = new ScheduledThreadPoolExecutor(1);
        // allAsList succeeds only when both inputs do, and fails as soon as either fails. For
        // example, init done at 300 ms reports at about 1000 ms, init done at 2500 ms reports
        // then, and an init failure reports without waiting out the second.
        final ListenableFuture futureWrapper = Futures.allAsList(
                MoreExecutors.listeningDecorator(delayExecutor).schedule(Runnables.doNothing(), 1000, TimeUnit.MILLISECONDS),
                future);
        // the already scheduled delay still runs after shutdown, then the thread ends
        delayExecutor.shutdown();
        // The splash screen is passed as both the screen and the activity. MainThreadExecutor runs
        // the callback where it can show dialogs and finish the screen.
        Futures.addCallback(futureWrapper, new SplashLoadCallback(splashScreen, splashScreen), new MainThreadExecutor());
    }
}
