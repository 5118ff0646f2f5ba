/*
 * Base for one catalog-service job that runs until it completes with FINISHED. execute() marks the
 * job running, takes a shared reference-counted Wi-Fi lock for download-type actions, calls
 * onPrepare(), getResult() and onExecute() in that order, then releases the lock and reports a
 * ResultState. The public atomic flags let other threads observe or set the run, cancel and finish
 * state. A run that is cancelled reports INTERRUPTED and can run again. Subclasses supply the
 * result, the entry and the finish hook.
 */
package app.catalog.loader;

import android.net.wifi.WifiManager;
import android.util.Log;

import com.here.sdk.extension.loader.AbstractLoaderService;

import app.network.NetworkManager;
import app.text.Helpers;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base class for operations supported by the map catalog service.
 */
public abstract class LoaderOperation {
    public final AbstractLoaderService.ServiceAction operation;
    public final CatalogEntry.CatalogType type;

    /**
     * running is true only while execute() is inside its body.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);
    public final AtomicBoolean cancelled = new AtomicBoolean(false);
    /**
     * doneNotified stops tryFinish() from calling onFinish() a second time, but only after a call
     * made while not cancelled has set it.
     */
    public final AtomicBoolean doneNotified = new AtomicBoolean(false);
    /**
     * finished is set after a run ends with FINISHED, and then makes later execute() calls skip
     * the work; a cancellation clears it again.
     */
    public final AtomicBoolean finished = new AtomicBoolean(false);

    // Determines whether an acquired, and not yet released WifiLock exists.
    public boolean wifiLocked;

    /**
     * Last result of execute(); null until a run has taken a value from getResult().
     */
    public ResultState state;

    /**
     * The different result states.
     */
    public enum ResultState {
        FINISHED,
        INTERRUPTED,
        CANCELED,
        RETRY
    }

    public LoaderOperation(CatalogEntry.CatalogType type,
                    AbstractLoaderService.ServiceAction operation) {
        this.type = type;
        this.operation = operation;
    }

    public abstract ResultState getResult();

    public abstract CatalogEntry getEntry();

    public abstract void onFinish();

    /**
     * Synchronized so two callers cannot both pass the doneNotified check. If cancelled is true at
     * that moment, doneNotified stays false and a later call runs onFinish() again.
     */
    public final synchronized void tryFinish() {
        if (!doneNotified.get()) {
            doneNotified.set(!cancelled.get());
            onFinish();
        }
    }

    /**
     * Synchronously runs the concrete implementation of the operation.
     */
    public final ResultState execute() {
        // Returned only when no earlier state exists and no cancellation is pending.
        ResultState ret = ResultState.FINISHED;
        // A call made while running, or after a FINISHED run, skips to the result logic below and
        // returns the stored state.
        if (!running.get() && !finished.get()) {
            // Start
            running.set(true);
            // A fresh run starts uncancelled, which clears any flag left by an earlier interrupted
            // run.
            cancelled.set(false);

            // Only operations that perform any sort of downloading take
            // the wifi lock
            AbstractLoaderService.ServiceAction action = operation;
            // Only these five actions take the lock; any other action, e.g. IDLE, leaves
            // wifiLocked as it was.
            if (action == AbstractLoaderService.ServiceAction.DOWNLOAD_CATALOG ||
                    action == AbstractLoaderService.ServiceAction.CHECK_FOR_UPDATES ||
                    action == AbstractLoaderService.ServiceAction.DOWNGRADE_PACKAGES ||
                    action == AbstractLoaderService.ServiceAction.INSTALL_PACKAGE ||
                    action == AbstractLoaderService.ServiceAction.UPDATE_PACKAGES) {
                NetworkManager networkManager = NetworkManager.instance;
                boolean locked = false;
                if (networkManager != null) {
                    // Creation and acquire happen under networkManager.lock, so concurrent
                    // operations share one WifiLock instance.
                    synchronized (networkManager.lock) {
                        boolean acquired = true;
                        if (networkManager.wifiLock == null) {
                            WifiManager wifiManager = networkManager.wifiManager;
                            if (wifiManager != null) {
                                try {
                                    networkManager.wifiLock = wifiManager.createWifiLock("NetworkManagerWifiLock");
                                    // With reference counting, each acquire() needs its own
                                    // release(). Several operations can then hold the lock
                                    // together, and Wi-Fi stays locked until the last one releases
                                    // it.
                                    networkManager.wifiLock.setReferenceCounted(true);
                                } catch (RuntimeException exception) {
                                    Log.w(NetworkManager.TAG, "acquireWifiLock(): lock could not be created:",
                                            exception);
                                    acquired = false;
                                }
                            }
                        }
                        if (acquired) {
                            WifiManager.WifiLock wifiLock = networkManager.wifiLock;
                            if (wifiLock != null) {
                                try {
                                    wifiLock.acquire();
                                } catch (RuntimeException exception) {
                                    Log.w(NetworkManager.TAG, "acquireWifiLock(): lock could not be acquired:",
                                            exception);
                                    acquired = false;
                                }
                            }
                        }
                        // locked is false when creation or acquire threw; wifiLocked then records
                        // whether the end of the run must release.
                        locked = acquired;
                    }
                }
                wifiLocked = locked;
            }

            // onPrepare() runs first, then state is taken from getResult() before onExecute()
            // runs, so the result is what the subclass reports at that point.
            onPrepare();
            state = getResult();
            onExecute();

            running.set(false);
            // Only a FINISHED result marks the operation done. INTERRUPTED, CANCELED or RETRY
            // leave it runnable; e.g. after a RETRY result the next execute() repeats the whole
            // body.
            finished.set(ResultState.FINISHED != state ? false : true);
            if (wifiLocked) {
                // Operation is no longer running, release the lock
                NetworkManager networkManager = NetworkManager.instance;
                if (networkManager != null) {
                    synchronized (networkManager.lock) {
                        WifiManager.WifiLock wifiLock = networkManager.wifiLock;
                        // The isHeld() check skips release() when the lock's count is already
                        // zero, since releasing an under-locked WifiLock throws.
                        if (wifiLock != null && wifiLock.isHeld()) {
                            try {
                                networkManager.wifiLock.release();
                            } catch (RuntimeException exception) {
                                Log.w(NetworkManager.TAG, "releaseWifiLock(): lock could not be released:",
                                        exception);
                            }
                        }
                    }
                }
                wifiLocked = false;
            }
        }
        // A cancellation seen here overrides any result: the run reports INTERRUPTED and finished
        // is cleared, so the operation can be executed again.
        if (cancelled.get()) {
            ret = ResultState.INTERRUPTED;
            finished.set(false);
        } else if (state != null) {
            ret = state;
        }
        state = ret;

        return state;
    }

    public void onExecute() {
    }

    // Called before onExecute(), can be used as a preparation
    // step.
    public void onPrepare() {
    }

    /**
     * Does nothing by default; LoaderQueue.stopCurrent() calls it on the current operation, so
     * subclasses override it to stop their work.
     */
    public void cancel() {
    }

    public final boolean isRunning() {
        return this.running.get();
    }

    /**
     * Writes only the package type and action names; both fields must be non-null for name() to
     * succeed.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.putOpt("packageType", type.name());
        obj.putOpt("operationType", operation.name());
        return obj;
    }

    @Override
    public String toString() {
        StringBuilder builder = Helpers.newBuilder("[").append(type).append(", ").append(operation);
        String entryStr = "";
        if (this.getEntry() != null) {
            entryStr = Helpers.newBuilder(", ").append(this.getEntry().title).toString();
        }
        return Helpers.appendPair(builder, entryStr, "]");
    }
}
