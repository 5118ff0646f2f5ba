/*
 * An abstract Android service that runs catalog loader operations through a LoaderExecutor and a
 * lazily created LoaderQueue, and reports progress to registered LoaderCallbacks listeners.
 * Subclasses supply the request factory, the repository, the queue and the network flags. Callers
 * add work through enqueueAction or downloadCatalog, which submit to the executor and start the
 * service. A connectivity receiver registered in onCreate pauses or resumes the executor as the
 * network changes, and notifyStateChanged starts helper threads for notification setup and the
 * service check. While the static installInProgress flag is set, enqueueAction refuses new work.
 */
package com.here.sdk.extension.loader;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.catalog.loader.CatalogEntry;
import app.catalog.loader.LoaderCallbacks;
import app.catalog.loader.LoaderExecutor;
import app.catalog.loader.LoaderOperation;
import app.catalog.loader.LoaderQueue;
import app.catalog.loader.LoaderRunnable;
import app.catalog.loader.ServiceCleanupRunnable;
import app.catalog.loader.TaskException;
import app.catalog.loader.TaskSource;
import app.catalog.loader.TaskTree;
import app.network.NetworkManager;
import app.util.StorageStats;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class AbstractLoaderService extends Service implements LoaderExecutor.ExecutorCallback, TaskSource<LoaderOperation> {
    public static final String TAG = AbstractLoaderService.class.getSimpleName();

    /**
     * Holds every InstallState except NOT_INSTALLED; getPendingPackages passes it to the
     * repository to find active entries.
     */
    public static final EnumSet<CatalogEntry.InstallState> ACTIVE_STATES = EnumSet.complementOf(EnumSet.of(CatalogEntry.InstallState.NOT_INSTALLED));

    static {
        EnumSet.of(CatalogEntry.InstallState.ENQUEUED_FOR_INSTALLATION, CatalogEntry.InstallState.DOWNLOADING,
                CatalogEntry.InstallState.INSTALLING);
    }

    /**
     * Static, so it is shared by every instance of every subclass; abortInstall and stopAndNotify
     * set it, and no shown code clears it.
     */
    public static boolean installInProgress = false;
    /**
     * Copy-on-write, so each notification loop walks a snapshot, and a listener added twice is
     * stored once.
     */
    public final Set<LoaderCallbacks> listeners = new CopyOnWriteArraySet<LoaderCallbacks>();
    public LoaderQueue requestQueue;
    public LoaderExecutor executor;
    /**
     * Free storage in bytes, recomputed by updateAvailableSpace in onCreate and before each
     * package-change notification.
     */
    public long availableBytes = 0;
    /**
     * Created without a Looper argument, so it runs on the looper of the thread that builds the
     * service; stopIfIdle posts what 0 to it with a delay.
     */
    public Handler stopHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == 0 && shouldStopSelf()) {
                stopSelf();
            }
        }
    };
    public abstract LoaderOperation createRequest(ServiceAction operation, CatalogEntry entry);
    public abstract TaskTree getRepository();
    /**
     * Bit mask read by the connectivity receiver for mobile networks: roaming needs bit 1,
     * non-roaming needs bit 1 or bit 2. Example: flags 2 allow a home mobile network (2 & 3 = 2)
     * but not roaming (2 & 1 = 0); flags 0 allow only Wi-Fi.
     */
    public abstract int getNetworkFlags();
    public abstract LoaderQueue createRequestQueue();
    public abstract void runRequest(LoaderOperation request);
    public abstract boolean hasPendingWork();
    /**
     * Empty implementations of every callback, so a listener overrides only the ones it needs.
     */
    public abstract static class ListenerAdapter implements LoaderCallbacks {
        @Override
        public void onEntrySelected(final CatalogEntry entry) { }
        @Override
        public void onFinished() { }
        @Override
        public void onResult(final StopReason reason) { }
        @Override
        public void onConnectivityChanged(boolean isConnected) { }
        @Override
        public void onProgress(int progress) { }
        @Override
        public void onOperationChanged(ServiceAction current) { }
        @Override
        public void onRetry() { }
        @Override
        public void onTypeSelected(CatalogEntry.CatalogType type) { }
        @Override
        public void onSettingChanged(boolean showAll) { }
        @Override
        public void onInstallRequested(CatalogEntry.CatalogType catalogType, boolean patchInspire, boolean patchHere) { }
        @Override
        public void onEntryRemoved(CatalogEntry entry) { }
        @Override
        public void onSizeUpdated(long reqSpace, long freeSpace) { }
    }

    /**
     * On each connectivity broadcast, decides whether the current network permits loading and then
     * resumes a paused executor or pauses the running one.
     */
    public final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            boolean connected = false;
            final NetworkManager manager = NetworkManager.instance;
            // With no running operation and an empty queue, the broadcast is ignored and the
            // network state is not even refreshed.
            if (getRequestQueue().current == null) {
                final LoaderQueue queue = getRequestQueue();
                final boolean empty;
                synchronized (queue.lock) {
                    empty = queue.queue.isEmpty();
                }
                if (empty) {
                    return;
                }
            }
            // Refreshes the cached network info before it is read below.
            manager.updateNetworkInfo();
            final NetworkInfo network = manager.getNetworkInfo();
            if (network != null && network.isConnectedOrConnecting()) {
                // Wi-Fi always counts as usable; any other network is judged by the roaming flag
                // against getNetworkFlags, and a null network at this point falls to the
                // non-roaming mask.
                if (manager.isWifiConnected()) {
                    connected = true;
                } else {
                    final NetworkInfo currentNetwork = manager.getNetworkInfo();
                    connected = currentNetwork != null && currentNetwork.isRoaming() ? (getNetworkFlags() & 1) != 0 : (getNetworkFlags() & 3) != 0;
                }
            }
            final LoaderExecutor current = executor;
            // Acts only on a live executor: not cancelled and with a thread that has not
            // terminated.
            if (current != null && !current.canceled.get() && current.thread.getState() != Thread.State.TERMINATED) {
                if (connected && executor.paused.get()) {
                    // connection is usable again: resume the executor
                    final LoaderExecutor resumed = executor;
                    // The paused flag is checked again under the executor lock, and a cancel that
                    // happened after the outer check ends the handling without further action.
                    synchronized (resumed) {
                        if (resumed.canceled.get()) {
                            return;
                        }
                        if (resumed.paused.get()) {
                            resumed.paused.set(false);
                            resumed.wakeUp();
                        }
                    }
                } else if (!connected && !executor.paused.get()) {
                    // no usable connection: pause the executor and its running operation
                    final LoaderExecutor pausing = executor;
                    // Same lock as cancelExecutor, so pausing and cancelling cannot interleave;
                    // paused is checked again because another broadcast may have set it since the
                    // outer check.
                    synchronized (pausing) {
                        if (pausing.canceled.get()) {
                            return;
                        }
                        if (!pausing.paused.get()) {
                            pausing.paused.set(true);
                            final LoaderQueue queue = pausing.queue;
                            synchronized (queue.lock) {
                                final LoaderOperation operation = queue.current;
                                // Marks the operation cancelled before calling cancel, and skips
                                // operations that are already finished or cancelled, so cancel
                                // runs at most once per operation here.
                                if (operation != null && !operation.finished.get() && !operation.cancelled.get()) {
                                    operation.cancelled.set(true);
                                    operation.cancel();
                                }
                            }
                        }
                    }
                    // Reached unless the executor was cancelled meanwhile; flush is false, so
                    // queued work stays for a later resume while listeners get NO_CONNECTION.
                    stopAndNotify(StopReason.NO_CONNECTION, false);
                }
            }
        }
    };

    /**
     * Sets the shared flag, then drops INSTALL_PACKAGE work for the entry's catalogId; it reads
     * the requestQueue field directly, so getRequestQueue must have run first.
     */
    public void abortInstall(CatalogEntry entry){
        installInProgress = true;
        requestQueue.cancelEntry(entry.catalogId, ServiceAction.INSTALL_PACKAGE);
    }

    public enum ServiceAction {
        DOWNLOAD_CATALOG,
        INSTALL_PACKAGE,
        UNINSTALL_PACKAGE,
        CHECK_FOR_UPDATES,
        UPDATE_PACKAGES,
        DOWNGRADE_PACKAGES,
        IDLE
    }

    /**
     * Locks the same set as the notification loops, so adding waits for a running loop to finish.
     */
    public void addListener(final LoaderCallbacks listener) {
        synchronized (this.listeners) {
            this.listeners.add(listener);
        }
    }

    /**
     * Acts only when the queue reports IDLE. stopForeground(true) also removes the notification.
     * With pending work the service keeps running and no stop is scheduled.
     */
    public void stopIfIdle() {
        final LoaderQueue service = getRequestQueue();
        synchronized (service.lock) {
            if (service.getCurrentOperation() == ServiceAction.IDLE) {
                stopForeground(true);
                if(!hasPendingWork()) {
                    // Message 0 after 5000 ms is the one stopHandler turns into stopSelf, if
                    // shouldStopSelf still agrees.
                    stopHandler.sendEmptyMessageDelayed(0, 5000L);
                }
            }
        }
    }

    /**
     * The default always allows stopping; a subclass can override it to keep the service alive.
     */
    public boolean shouldStopSelf() {
        return true;
    }

    /**
     * Submits a catalog download only while the queue is IDLE, checked under the queue lock. It
     * returns false when busy or when submit throws TaskException. Otherwise enqueued becomes true
     * once submit returns.
     */
    public synchronized boolean downloadCatalog() {
        boolean enqueued = false;
        synchronized (getRequestQueue().lock) {
            if (getRequestQueue().getCurrentOperation() == ServiceAction.IDLE) {
                try {
                    executor.submit(createRequest(ServiceAction.DOWNLOAD_CATALOG, null));
                    enqueued = true;
                } catch (final TaskException e) {
                    e.printStackTrace();
                }
            }
        }
        if (enqueued) {
            startService(new Intent(this, getClass()));
        }
        return enqueued;
    }

    /**
     * Keeps only top-level active entries: an entry is dropped when its parent is also active.
     * Example: parent P and child C both downloading gives [P]; if only C is active, the result is
     * [C].
     */
    public ArrayList<CatalogEntry> getPendingPackages() {
        final List<CatalogEntry> tasks = getRepository().getTasksByStates(ACTIVE_STATES);
        final ArrayList<CatalogEntry> entries = new ArrayList<CatalogEntry>();
        for (final CatalogEntry entry : tasks) {
            final CatalogEntry parent = entry.parent;
            if (!tasks.contains(parent)) {
                entries.add(entry);
            }
        }
        return entries;
    }

    public ServiceAction getState() {
        return getRequestQueue().getCurrentOperation();
    }

    /**
     * Created once on first use; the method lock makes concurrent callers get the same instance.
     */
    public synchronized LoaderQueue getRequestQueue() {
        if (this.requestQueue == null) {
            this.requestQueue = createRequestQueue();
        }
        return this.requestQueue;
    }

    /**
     * Space is refreshed first so listeners can read a current availableBytes.
     */
    public void notifyPackageChanged(final CatalogEntry entry) {
        updateAvailableSpace();
        synchronized (listeners) {
            for (final LoaderCallbacks l : listeners) {
                l.onEntrySelected(entry);
            }
        }
    }

    /**
     * Listeners hear of a change only when the operation kind differs. Example: INSTALL_PACKAGE to
     * INSTALL_PACKAGE gives no callback, and INSTALL_PACKAGE to null reports IDLE. Any non-null
     * operation except CHECK_FOR_UPDATES starts the service.
     */
    public void notifyStateChanged(final LoaderOperation previous, final LoaderOperation current) {
        if (current != null && current.operation != ServiceAction.CHECK_FOR_UPDATES) {
            startService(new Intent(this, getClass()));
        }
        if (!(previous == null && current == null) && !(previous != null && current != null && previous.operation == current.operation)) {
            synchronized (listeners) {
                for (final LoaderCallbacks l : listeners) {
                    l.onOperationChanged(current == null ? ServiceAction.IDLE : current.operation);
                }
            }
        }
        if (current != null) {
            // Notification setup for the new operation runs on its own thread, off the caller's
            // thread.
            final Thread executorThread = new Thread(new LoaderRunnable(this, current));
            executorThread.setName(AbstractLoaderService.TAG + ".setupNotificationAsync");
            executorThread.start();
        }
        // Started on every call, including when current is null.
        final Thread executorThread = new Thread(new ServiceCleanupRunnable(this));
        executorThread.setName(AbstractLoaderService.TAG + ".checkServiceNeededAsync");
        executorThread.start();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The singleton must exist before registering, because the receiver's filter comes from
        // it.
        if (NetworkManager.instance == null) {
            NetworkManager.initialize(getApplicationContext());
        }
        registerReceiver(this.connectivityReceiver, NetworkManager.instance.intentFilter);
        updateAvailableSpace();
    }

    @Override
    public synchronized void onDestroy() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; it is ignored so super.onDestroy still runs.
            unregisterReceiver(this.connectivityReceiver);
        } catch (IllegalArgumentException dontCare) { }
        super.onDestroy();
    }

    /**
     * Sets the shared flag. With flush, it empties the queue from the tail, one removeTask at a
     * time; the loop ends only because removeTask shrinks queue.queue. Listeners get the reason in
     * every case.
     */
    public void stopAndNotify(StopReason reason, boolean flush) {
        installInProgress = true;
        if(flush) {
            LoaderQueue queue = requestQueue;
            synchronized (queue.lock) {
                while (!queue.queue.isEmpty()) {
                    queue.removeTask((LoaderOperation) queue.queue.get(queue.queue.size() - 1));
                }
            }
        }
        synchronized(listeners){
            for(LoaderCallbacks listener: listeners){
                listener.onResult(reason);
            }
        }
    }

    public void removeListener(LoaderCallbacks callbackListener) {
        synchronized (this.listeners) {
            this.listeners.remove(callbackListener);
        }
    }

    public enum StopReason {
        NO_CONNECTION, USER
    }

    public final boolean enqueueAction(final ServiceAction operation, final CatalogEntry entry, final boolean requestStart) {
        // Refuses new work with IllegalStateException while installInProgress is set;
        // abortInstall and stopAndNotify both set it.
        if(installInProgress) {
            throw new IllegalStateException();
        }
        // Returns submit's result; the service is started only when requestStart is set and the
        // request was accepted.
        final LoaderOperation request = createRequest(operation, entry);
        boolean enqueued = executor.submit(request);
        if (requestStart && enqueued) {
            startService(new Intent(this, getClass()));
            enqueued = true;
        }
        return enqueued;
    }

    /**
     * Sets canceled once, under the executor lock that the connectivity receiver also uses, then
     * wakes and interrupts the worker thread; repeated calls do nothing.
     */
    public final synchronized void cancelExecutor() {
        final LoaderExecutor current = executor;
        if (current != null) {
            synchronized (current) {
                if (!current.canceled.get()) {
                    current.canceled.set(true);
                    current.wakeUp();
                    current.thread.interrupt();
                }
            }
        }
    }

    public void updateAvailableSpace() {
        final StatFs stats;
        try {
            stats = StorageStats.getInstance(getApplicationContext()).getStatFs();
        }catch (FileNotFoundException fnf) {
            // Without storage stats it broadcasts a local "error_configuration" intent and stops
            // the service, leaving availableBytes unchanged.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("error_configuration"));
            stopSelf();
            return;
        }
        final long availableBlocks = stats.getAvailableBlocksLong();
        // Computed in long. Example: 4096-byte blocks times 1000 available blocks gives 4,096,000
        // bytes.
        availableBytes = stats.getBlockSizeLong() * availableBlocks;
    }
}
