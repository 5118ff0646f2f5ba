/*
 * Runs an Android bound service that keeps a tree of offline map packages, saves it as JSON under
 * the user disk path, and turns catalog actions into requests on the shared MapLoader. On the
 * first successful bind, onBind picks a catalog language code from the default locale, reads and
 * normalizes the saved catalog, and starts the LoaderExecutor thread. Each action becomes a
 * MapTask subclass. Its getResult runs doWork, which registers a listener and issues the request,
 * then blocks on resultFuture until it is set. Install states change through setInstallState,
 * which notifies observers, and catalog.lock guards the tree while it is loaded, replaced or
 * written.
 */
package com.here.sdk.extension.loader.maploader;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import app.catalog.loader.CatalogEntry;
import app.catalog.loader.LoaderCallbacks;
import app.catalog.loader.LoaderExecutor;
import app.catalog.loader.LoaderOperation;
import app.catalog.loader.LoaderQueue;
import app.catalog.loader.MapPreferences;
import app.catalog.loader.TaskException;
import app.catalog.loader.TaskTree;
import map.task.listener.CheckForUpdateListener;
import map.task.listener.MapDataUpdateListener;
import map.task.listener.MapInstallListener;
import map.task.listener.MapPackagesListener;
import map.task.listener.MapUninstallListener;
import map.task.listener.MapUpdateListener;

import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.common.MapEngine;
import com.here.android.mpa.odml.MapLoader;
import com.here.android.mpa.odml.MapPackage;
import com.here.sdk.extension.loader.AbstractLoaderService;
import com.here.sdk.extension.preferences.PersistentValue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loader service that manages the offline map catalog and runs map package operations
 * (catalog download, install, uninstall, update checks, updates and downgrades) through the MapLoader.
 */
public abstract class AbstractMapLoaderService extends AbstractLoaderService {

    public static final String TAG = AbstractMapLoaderService.class.getSimpleName();

    /**
     * Handed out by every successful onBind so in-process clients can reach this service through
     * getService.
     */
    public final LocalBinder binder = new LocalBinder();

    /**
     * Tree of map packages; its lock field is held while the tree is loaded, replaced or
     * serialized.
     */
    public final TaskTree<map.task.listener.MapTask> catalog = new TaskTree<>();

    /**
     * Tracks the catalog initialization cycle that DownloadCatalogTask opens with
     * onInitBegin(true).
     */
    public final ServiceInitStateHandler initStateHandler = new ServiceInitStateHandler();

    /**
     * Maps Locale.toString() values and bare language codes to catalog language codes; onBind
     * looks up the full locale first and the language second.
     */
    public static final HashMap<String, String> LOCALE_CODES;

    static {
        // A key put twice, such as ga or ms, keeps its later value because HashMap.put replaces;
        // several keys also share one code, for example en and en_GB.
        LOCALE_CODES = new HashMap<>();
        LOCALE_CODES.put("en", "001");
        LOCALE_CODES.put("fr", "002");
        LOCALE_CODES.put("de", "003");
        LOCALE_CODES.put("es", "004");
        LOCALE_CODES.put("it", "005");
        LOCALE_CODES.put("sv", "006");
        LOCALE_CODES.put("da", "007");
        LOCALE_CODES.put("no", "008");
        LOCALE_CODES.put("fi", "009");
        LOCALE_CODES.put("pt", "013");
        LOCALE_CODES.put("tr", "014");
        LOCALE_CODES.put("is", "015");
        LOCALE_CODES.put("ru", "016");
        LOCALE_CODES.put("hu", "017");
        LOCALE_CODES.put("nl", "018");
        LOCALE_CODES.put("cs", "025");
        LOCALE_CODES.put("sk", "026");
        LOCALE_CODES.put("pl", "027");
        LOCALE_CODES.put("sl", "028");
        LOCALE_CODES.put("zh", "031");
        LOCALE_CODES.put("ja", "032");
        LOCALE_CODES.put("th", "033");
        LOCALE_CODES.put("af", "034");
        LOCALE_CODES.put("al", "035");
        LOCALE_CODES.put("am", "036");
        LOCALE_CODES.put("ar", "037");
        LOCALE_CODES.put("hy", "038");
        LOCALE_CODES.put("tl", "039");
        LOCALE_CODES.put("be", "040");
        LOCALE_CODES.put("bn", "041");
        LOCALE_CODES.put("bg", "042");
        LOCALE_CODES.put("my", "043");
        LOCALE_CODES.put("ca", "044");
        LOCALE_CODES.put("hr", "045");
        LOCALE_CODES.put("et", "049");
        LOCALE_CODES.put("fa", "050");
        LOCALE_CODES.put("gd", "052");
        LOCALE_CODES.put("ka", "053");
        LOCALE_CODES.put("el", "054");
        LOCALE_CODES.put("gu", "056");
        LOCALE_CODES.put("he", "057");
        LOCALE_CODES.put("hi", "058");
        LOCALE_CODES.put("id", "059");
        LOCALE_CODES.put("ga", "060");
        LOCALE_CODES.put("kn", "062");
        LOCALE_CODES.put("kk", "063");
        LOCALE_CODES.put("ko", "065");
        LOCALE_CODES.put("lo", "066");
        LOCALE_CODES.put("lv", "067");
        LOCALE_CODES.put("lt", "068");
        LOCALE_CODES.put("mk", "069");
        LOCALE_CODES.put("ms", "070");
        LOCALE_CODES.put("ml", "071");
        LOCALE_CODES.put("mr", "072");
        LOCALE_CODES.put("mo", "073");
        LOCALE_CODES.put("mn", "074");
        LOCALE_CODES.put("nn", "075");
        LOCALE_CODES.put("pa", "077");
        LOCALE_CODES.put("ro", "078");
        LOCALE_CODES.put("sr", "079");
        LOCALE_CODES.put("si", "080");
        LOCALE_CODES.put("so", "081");
        LOCALE_CODES.put("sw", "084");
        LOCALE_CODES.put("ta", "087");
        LOCALE_CODES.put("te", "088");
        LOCALE_CODES.put("bo", "089");
        LOCALE_CODES.put("ti", "090");
        LOCALE_CODES.put("tk", "092");
        LOCALE_CODES.put("uk", "093");
        LOCALE_CODES.put("ur", "094");
        LOCALE_CODES.put("vi", "096");
        LOCALE_CODES.put("cy", "097");
        LOCALE_CODES.put("zu", "098");
        LOCALE_CODES.put("st", "101");
        LOCALE_CODES.put("eu", "102");
        LOCALE_CODES.put("ga", "103");
        LOCALE_CODES.put("ms", "326");
        LOCALE_CODES.put("en_GB", "001");
        LOCALE_CODES.put("en_US", "010");
        LOCALE_CODES.put("fr_CH", "011");
        LOCALE_CODES.put("fr_BE", "021");
        LOCALE_CODES.put("de_CH", "012");
        LOCALE_CODES.put("zh_TW", "029");
        LOCALE_CODES.put("zh_HK", "030");
        LOCALE_CODES.put("zh_CN", "031");
        LOCALE_CODES.put("en_CA", "046");
        LOCALE_CODES.put("en_ZA", "048");
        LOCALE_CODES.put("fr_CA", "051");
        LOCALE_CODES.put("el_CY", "055");
        LOCALE_CODES.put("it_CH", "061");
        LOCALE_CODES.put("pt_BR", "076");
        LOCALE_CODES.put("es_MX", "083");
        LOCALE_CODES.put("es_419", "083");
        LOCALE_CODES.put("sv_FI", "085");
        LOCALE_CODES.put("tr_CY", "091");
        LOCALE_CODES.put("en_TW", "157");
        LOCALE_CODES.put("en_HK", "158");
        LOCALE_CODES.put("en_CN", "159");
        LOCALE_CODES.put("en_JP", "160");
        LOCALE_CODES.put("en_TH", "161");
    }
    
    /**
     * Catalog language code chosen in onBind, copied into each task by onPrepare and compared with
     * the saved locale by isLocaleChanged; onDestroy sets it to null.
     */
    public String localeCode;
    /**
     * Summed in onBind from the stored catalog: for each entry with ordinal 5 whose parent is not
     * INSTALLED, it adds the disc size, or the network size when the disc size is zero or less.
     */
    public long catalogSize = 0;

    /**
     * True while a client is bound; hasPendingWork and shouldStopSelf both derive from it.
     */
    public boolean bound = false;
    /**
     * Set in onBind when the catalog file is missing, unreadable or unwritable;
     * storeMapCatalogOnDisk then clears every install state once and resets the flag.
     */
    public boolean catalogNeedsReset = false;
    /**
     * Ensures the catalog load and executor start in onBind happen on the first successful bind
     * only.
     */
    public boolean catalogLoaded = false;

    // shared MapLoader instance used by all map tasks
    public MapLoader mapLoader;

    @Override
    public TaskTree getRepository() {
        return catalog;
    }

    /**
     * Returns the catalog path under the user disk path and creates an empty file when none
     * exists. If creation fails, the error is only logged and the path is still returned. An empty
     * file fails JSON parsing in onBind, which then starts from a fresh root.
     */
    public static String getMapCatalogFile() {
        final String filename = MapPreferences.getInstance().userDiskPath.getValue() + "/mapcatalog.json";
        final File f = new File(filename);
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                Log.e(TAG, "getMapCatalogFile() IOException;  " + e.getMessage());
                e.printStackTrace();
            }
        }
        return filename;
    }

    @Override
    public int getNetworkFlags() {
        // Reloads the stored flags before reading them, so a value saved elsewhere is picked up.
        final PersistentValue<Integer> networkFlags = MapPreferences.getInstance().mapDownloadFlags;
        networkFlags.load();
        return networkFlags.value;
    }

    @Override
    public LoaderQueue createRequestQueue() {
        return new LoaderQueue(this);
    }

    @Override
    public LoaderOperation createRequest(final ServiceAction action, final CatalogEntry entry) {
        // A non-null entry must be a catalog MapTask, or TaskException is thrown before the action
        // is examined; a null entry passes this check.
        if ((entry != null) && !(entry instanceof map.task.listener.MapTask)) {
            throw new TaskException();
        }

        switch (action) {
            case DOWNLOAD_CATALOG:
                return new DownloadCatalogTask();
            case INSTALL_PACKAGE:
                // Install and uninstall need a target package. Without one, no request is built
                // and null is returned, as for actions not handled below.
                if(entry == null) {
                    Log.w(TAG, "Entry must not be null for InstallTask");
                    return null;
                }
                return new InstallPackageTask((map.task.listener.MapTask) entry);
            case UNINSTALL_PACKAGE:
                if(entry == null) {
                    Log.w(TAG, "Entry must not be null for UninstallTask");
                    return null;
                }
                return new UninstallPackageTask((map.task.listener.MapTask) entry);
            case CHECK_FOR_UPDATES:
                return new CheckForUpdatesTask();
            case UPDATE_PACKAGES:
                return new UpdatePackagesTask();
            case DOWNGRADE_PACKAGES:
                return new DowngradePackagesTask();
            default:
                return null;
        }
    }

    @Override
    public boolean hasPendingWork() {
        // Here pending work means only that a client is bound, not that the queue holds requests.
        return bound;
    }

    public boolean needsCatalogDownload() {
        synchronized (this) {
            // A catalog with fewer than two entries, for example only the root, or a missing
            // stored map version calls for a fresh download.
            return (catalog.size() < 2) || (getMapVersion() == null);
        }
    }

    public final String logCatalogState() {
        // One-line summary that shows unknown in place of a missing locale or version.
        return "[catalogSize=" + catalog.size()
                + ", locale=" + (getCurrentLocale() == null ? "unknown" : getCurrentLocale())
                + ", version=" + (getMapVersion() != null ? getMapVersion() : "unknown") + "]";
    }

    /** Serializes the catalog to disk. */
    public static boolean storeMapCatalogOnDisk(AbstractMapLoaderService s) {
        // The file is resolved, and created if absent, before the catalog lock is taken.
        final String mapCatalogFile = getMapCatalogFile();

        // Holds the same lock onBind uses while loading, so the tree cannot be replaced during a
        // write.
        synchronized (s.catalog.lock) {
            boolean writeFileSuccess = false;
            FileOutputStream fos = null;

            try {
                final map.task.listener.MapTask root = s.catalog.getRoot();

                // the catalog file was missing or not accessible: reset all install states once
                if (s.catalogNeedsReset) {
                    // The reset happens before serialization, so the saved file reflects it. The
                    // flag is cleared so that later saves keep real states.
                    s.clearInstallStates(root);
                    s.catalogNeedsReset = false;
                }

                // Without a root, nothing is written, false is returned, and the existing file is
                // left unchanged.
                if (root == null) {
                    return writeFileSuccess;
                }

                final JSONObject json = root.toJson();
                fos = new FileOutputStream(mapCatalogFile);
                // The whole tree is encoded as one UTF-8 JSON document that replaces the file
                // contents.
                final byte[] dataBytes = json.toString().getBytes("UTF-8");
                fos.write(dataBytes);
                fos.flush();
                fos.close();
                writeFileSuccess = true;
                return writeFileSuccess;
            } catch (JSONException e) {
                Log.e(TAG, "JSONException during storeMapCatalogOnDisk", e);
                return writeFileSuccess;
            } catch (IOException e) {
                Log.e(TAG, "IOException during storeMapCatalogOnDisk", e);
                return writeFileSuccess;
            } finally {
                try {
                    if(fos != null)
                        fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Called by setAutoUpdateEnabled after the update preferences are saved.
     */
    public abstract void onSettingsChanged();

    /**
     * Walks the tree depth-first with an explicit stack instead of recursion and sets every entry
     * to NOT_INSTALLED directly, without notifying observers.
     */
    public final void clearInstallStates(map.task.listener.MapTask root) {
        Stack<CatalogEntry> remainingEntries = new Stack<>();
        remainingEntries.push(root);

        while(!remainingEntries.isEmpty()) {
            final CatalogEntry entry = remainingEntries.pop();
            if(entry.state != CatalogEntry.InstallState.NOT_INSTALLED)
                entry.state = CatalogEntry.InstallState.NOT_INSTALLED;
            remainingEntries.addAll(entry.children);
        }
    }

    /**
     * A missing saved locale counts as changed; otherwise the saved catalog locale is compared
     * with the code from onBind, so saved 002 against current 010 returns true.
     */
    public synchronized boolean isLocaleChanged() {
        final String lastLocaleName = getCurrentLocale();
        return lastLocaleName == null || !lastLocaleName.equals(localeCode);
    }

    public void setCatalogVersion(final int dlFlags) {
        // Writes the same preference that getNetworkFlags reads.
        final PersistentValue<Integer> networkFlags = MapPreferences.getInstance().mapDownloadFlags;
        networkFlags.value = dlFlags;
        networkFlags.save();
    }

    public String getCurrentLocale() {
        // Returns the locale saved by updateCatalog when it last rebuilt the catalog.
        return MapPreferences.getInstance().mapCatalogLocale.getValue();
    }

    public String getMapVersion() {
        return MapPreferences.getInstance().currentMapVersion.getValue();
    }

    public boolean isAutoUpdateEnabled() {
        // Reads the mapUpdateAvailable preference that setAutoUpdateEnabled writes.
        return MapPreferences.getInstance().mapUpdateAvailable.getValue();
    }

    public static void setAutoUpdateEnabled(final AbstractMapLoaderService service, final boolean enabled) {
        final MapPreferences mp = MapPreferences.getInstance();
        // Switching updates from off to on clears the notification-shown flag so that a notice can
        // appear again.
        if (!mp.mapUpdateAvailable.getValue() && enabled) {
            mp.mapUpdateNotificationShown.setValue(false);
        }
        final PersistentValue<Boolean> updateAvailable = mp.mapUpdateAvailable;
        updateAvailable.value = enabled;
        updateAvailable.saveAsync();
        final PersistentValue<Long> checkTimestamp = mp.checkMapUpdatesTimestamp;
        // Records the current time as the last check timestamp; both preferences are saved
        // asynchronously before subclasses react in onSettingsChanged.
        checkTimestamp.value = System.currentTimeMillis();
        checkTimestamp.saveAsync();
        service.onSettingsChanged();
    }

    public static void setMapVersion(final AbstractMapLoaderService service, String version) {
        // Saved asynchronously; getMapVersion and needsCatalogDownload read this preference.
        final PersistentValue<String> mapVersion = MapPreferences.getInstance().currentMapVersion;
        mapVersion.value = version;
        mapVersion.saveAsync();
    }


    public boolean isInitBegun() {
        // Reads under the handler's monitor, the same lock its own methods take.
        synchronized (initStateHandler) {
            return initStateHandler.initBegun;
        }
    }

    @Override
    public boolean shouldStopSelf() {
        // The base service may stop once no client is bound.
        return !bound;
    }

    /**
     * Boxes each int into a new LinkedList in the same order; the install and uninstall tasks use
     * it to wrap a single package id.
     */
    public static List intArrayToList(final int[] ints) {
        final List<Integer> result = new LinkedList<>();
        for (int ii : ints) {
            result.add(ii);
        }
        return result;
    }

    public class LocalBinder extends Binder {
        public AbstractMapLoaderService getService() {
            return AbstractMapLoaderService.this;
        }

    }

    @Override
    public void onCreate() {
        String msg = "onCreate this:" + this;
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Without an initialized MapEngine, the bind gets a null binder and bound and
        // catalogLoaded stay unchanged, so a later bind runs the full setup again.
        if(!MapEngine.isInitialized()) {
            Log.e(TAG, "onBind(); MapEngine is not initialized!!! Return null!!");
            return null;
        }

        if (!catalogLoaded) {
            // Set first so the one-time setup below runs on a single bind.
            catalogLoaded = true;

            // map the default locale to a catalog language code
            Locale loc = Locale.getDefault();
            String code = loc.toString();
            String lan = loc.getLanguage();
            // The full locale is tried first, then the language. For example, fr_CA gives 051,
            // fr_LU falls back to fr and gives 002, and a language missing from the table ends at
            // 010.
            String mapCatLocCode = LOCALE_CODES.get(code);

            if (mapCatLocCode == null) {
                mapCatLocCode = LOCALE_CODES.get(lan);
                if (mapCatLocCode == null) {
                    Log.w(TAG, "could not determine locale. Default to en_US - but that might be error prone...");
                    mapCatLocCode = "010";
                }
            }

            this.localeCode = mapCatLocCode;
            File f = new File(getMapCatalogFile());
            // getMapCatalogFile creates the file when it is missing, so exists() is false here
            // only if that creation failed. An unreadable or unwritable file also sets the reset
            // flag, which storeMapCatalogOnDisk consumes on its next run.
            catalogNeedsReset = !f.exists() || !f.canRead() || !f.canWrite();

            mapLoader = MapLoader.getInstance();
            // Stops whatever the shared loader was doing before this service issues its own
            // requests.
            mapLoader.cancelCurrentOperation();

            final CatalogEntry.InstallState INSTALLED = CatalogEntry.InstallState.INSTALLED;
            final CatalogEntry.InstallState NOT_INSTALLED = CatalogEntry.InstallState.NOT_INSTALLED;

            synchronized (catalog.lock) {

                // read catalog from disk
                map.task.listener.MapTask root = null;
                // The whole file is read in 4096-byte chunks; any read or parse failure leaves
                // root null.
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(getMapCatalogFile());
                    byte[] buffer = new byte[4096];
                    ByteArrayOutputStream baosFromStream = new ByteArrayOutputStream();
                    int readBytes = -1;
                    while ((readBytes = fis.read(buffer)) > 0) {
                        baosFromStream.write(buffer, 0, readBytes);
                    }
                    final String jsonString = baosFromStream.toString("UTF-8");
                    // An empty or malformed file makes the JSONObject constructor throw
                    // JSONException, which is logged below.
                    root = map.task.listener.MapTask.fromJson(new JSONObject(jsonString));
                } catch (IOException e) {
                    Log.e(TAG, "loadMapCatalogFromDisk(); e = " + e.getMessage());
                    e.printStackTrace();
                } catch (JSONException e) {
                    Log.e(TAG, "loadMapCatalogFromDisk(); JSONException e = " + e.getMessage());
                    Log.e(TAG, Log.getStackTraceString(e));
                } finally {
                    try {
                        if (fis != null)
                            fis.close();
                    } catch (IOException e) {
                        Log.e(TAG, "finally: loadMapCatalogFromDisk(); e = " + e.getMessage());
                        e.printStackTrace();
                    }
                }

                if (root == null) {
                    // Without a usable stored catalog, an empty placeholder root is used, which
                    // leaves needsCatalogDownload true.
                    root = new map.task.listener.MapTask("MAP_CATALOG_ROOT", "", "", NOT_INSTALLED);
                } else {
                    // normalize the stored install states (switch on InstallState ordinals)
                    Stack<CatalogEntry> remainingEntries = new Stack<>();
                    remainingEntries.push(root);

                    while(!remainingEntries.isEmpty()) {
                        final CatalogEntry entry = remainingEntries.pop();
                        // States are matched by ordinal, so reordering InstallState changes this
                        // mapping. Ordinals 1, 2, 4 and 8 become NOT_INSTALLED; 6, 7 and 9 become
                        // INSTALLED; 5 is kept and may add to catalogSize; all others are kept.
                        switch (entry.state.ordinal()) {
                            case 1:
                            case 2:
                            case 4:
                            case 8:
                                entry.state = NOT_INSTALLED;
                                break;
                            case 5:
                                CatalogEntry parent = entry.parent;
                                // Counts only entries whose parent is not INSTALLED; for example,
                                // discSizeBytes 0 with networkSizeBytes 5000 adds 5000.
                                if( parent != null && parent.state != INSTALLED)
                                    catalogSize += entry.discSizeBytes > 0 ? entry.discSizeBytes : entry.networkSizeBytes;
                                break;
                            case 6:
                            case 7:
                            case 9:
                                entry.state = INSTALLED;
                                break;
                            default:
                                break;
                        }
                        remainingEntries.addAll(entry.children);
                    }
                }

                // Replaced inside the lock so that storeMapCatalogOnDisk never serializes a
                // half-built tree.
                catalog.setRoot(root);
            }

            logCatalogState();

            synchronized (this) {
                // The executor is created once and draws from the service's request queue.
                if (executor == null) {
                    executor = new LoaderExecutor(getRequestQueue(), this);
                }
                final LoaderExecutor loaderExecutor = executor;
                synchronized (loaderExecutor) {
                    // Thread.start may be called only on a NEW thread, so an executor whose thread
                    // has already started is rejected here with a clear message.
                    if (loaderExecutor.thread.getState() != Thread.State.NEW) {
                        throw new IllegalStateException("This executor has already been started");
                    }
                    loaderExecutor.thread.start();
                }
            }
        }

        // Every successful bind, first or later, marks the service bound and removes pending
        // what=0 messages from stopHandler.
        bound = true;
        stopHandler.removeMessages(0);
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        stopHandler.removeMessages(0);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        super.onUnbind(intent);
        // Returning true below makes Android call onRebind instead of onBind for returning
        // clients; stopIfIdle runs after bound is cleared.
        bound = false;
        stopIfIdle();
        return true;
    }

    @Override
    public synchronized void onDestroy() {
        String msg = "onDestroy this:" + this;
        // Runs while holding the service monitor, which setInstallState and needsCatalogDownload
        // also use.
        this.localeCode = null;
        cancelExecutor();
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent intent) {
        super.onTaskRemoved(intent);
        // When the app's task is removed, the executor is cancelled, foreground status is dropped
        // and the service stops itself.
        cancelExecutor();
        stopForeground(true);
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String msg = "Received start id " + startId + ": " + intent;
        // START_NOT_STICKY: Android does not recreate the service after killing it, so its
        // lifetime depends on binding.
        return START_NOT_STICKY;
    }

    /**
     * Rebuilds a queued request from JSON. packageType and operationType must name enum constants,
     * or valueOf throws IllegalArgumentException; any package type other than MAP throws
     * TaskException.
     */
    public Object parseTask(final JSONObject element) throws JSONException {
        final CatalogEntry.CatalogType pt = CatalogEntry.CatalogType.valueOf(element.getString("packageType"));
        final ServiceAction at = ServiceAction.valueOf(element.getString("operationType"));

        if (pt != CatalogEntry.CatalogType.MAP) {
            throw new TaskException();
        }

        map.task.listener.MapTask entry = null;
        // Without an entryId the entry stays null, so install and uninstall requests come back
        // null from createRequest.
        if(element.has("entryId")) {
            final String entryId = element.getString("entryId");
            entry = catalog.getTask(entryId);
        }

        return createRequest(at, entry);
    }

    /**
     * Tracks one initialization cycle. onInitBegin opens it and notifies listeners,
     * onCatalogDownloaded records the first result, and onInitFinished closes the cycle by
     * reporting success or failure. Each method locks the handler itself.
     */
    public class ServiceInitStateHandler {

        public MapLoader.ResultCode mapResult;
        public boolean initBegun;
        public long initBeginTime;

        ServiceInitStateHandler() {
            mapResult = null;
            initBegun = false;
        }

        /**
         * Does nothing while no result is recorded. Once a result exists, it clears initBegun and
         * tells each listener whether the result was OPERATION_SUCCESSFUL.
         */
        public final void onInitFinished() {
            synchronized (this) {
                if (mapResult != null) {
                    initBegun = false;
                    synchronized (listeners) {
                        for (LoaderCallbacks l : listeners) {
                            l.onSettingChanged(mapResult == MapLoader.ResultCode.OPERATION_SUCCESSFUL);
                        }
                    }
                    logCatalogState();
                }
            }
        }

        public void onCatalogDownloaded(MapLoader.ResultCode result) {
            synchronized (this) {
                Log.w(TAG, "ServiceInitStateHandler.onDownloadMapCatalogFinished result:" + result);
                // Only the first result of a cycle is kept; later calls are ignored until
                // onInitBegin(true) clears mapResult again.
                if (mapResult == null) {
                    Log.w(TAG, "ServiceInitStateHandler.onDownloadMapCatalogFinished: setting flag");
                    mapResult = result;
                    onInitFinished();
                }
            }
        }

        public void onInitBegin(boolean firstDownload) {
            synchronized (this) {
                initBegun = true;
                // A first download leaves mapResult null so that onCatalogDownloaded can record
                // the real outcome; otherwise success is preset and onCatalogDownloaded ignores
                // its argument.
                mapResult = firstDownload ? null : MapLoader.ResultCode.OPERATION_SUCCESSFUL;
                Log.w(TAG, "ServiceInitStateHandler.onInitBegin mapResult:" + mapResult);
                initBeginTime = System.currentTimeMillis();
                synchronized (listeners) {
                    for (LoaderCallbacks l : listeners) {
                        l.onFinished();
                    }
                }
            }
        }
    }

    /**
     * Base class for every map request. getResult calls doWork, then waits on resultFuture, which
     * setResultFromCode completes from a MapLoader result code.
     */
    public abstract class MapTask extends LoaderOperation {
        public MapLoader.Listener listener;
        public String locale;
        public SettableFuture<ResultState> resultFuture;

        public MapTask(final ServiceAction action) {
            super(CatalogEntry.CatalogType.MAP, action);
        }

        public AbstractMapLoaderService getService() {
            return AbstractMapLoaderService.this;
        }

        @Override
        public final ResultState getResult() {
            // A new future is created for each run before doWork, so a failure reported
            // synchronously inside doWork already has a future to complete.
            resultFuture = SettableFuture.create();
            doWork();
            ResultState result = null;
            try {
                // Waits with no timeout. Interruption yields INTERRUPTED, and any other exception
                // becomes null, which is reported as FINISHED.
                result = resultFuture.get();
            } catch (InterruptedException e) {
                String msg = "MapTask.doWork this:" + this + " execution interrupted:" + e;
                result = ResultState.INTERRUPTED;
            } catch(Exception e) {
                String msg = "MapTask.doWork this:" + this + " execution exception:" + e;
                result = null;
            }
            String msg = "MapTask.doWork this:" + this + " result:" + result;
            return result == null ? ResultState.FINISHED : result;
        }

        /**
         * Must register a listener and start the MapLoader request; if nothing ever completes
         * resultFuture, getResult waits forever.
         */
        public abstract void doWork();

        @Override
        public void cancel() {
            String msg = "MapTask.onEnqueue this:" + this;
        }

        @Override
        public void onFinish() {
            // The loader is shared, so cancelling here stops whatever operation is current on it.
            if (isRunning()) {
                mapLoader.cancelCurrentOperation();
            }
        }

        @Override
        public void onPrepare() {
            String msg = "MapTask.onPreDoWork this:" + this;
            // Captures the service locale at prepare time; updateCatalog saves this value, not the
            // one current at completion.
            this.locale = localeCode;
        }

        @Override
        public void onExecute() {
            mapLoader.removeListener(listener);
        }

        // rebuilds the catalog tree from the MapLoader package hierarchy and persists it
        public final void updateCatalog(final MapPackage rootMapPackage) {

            map.task.listener.MapTask rootEntry = null;

            if (rootMapPackage != null) {
                final HashMap<String, map.task.listener.MapTask> entries = new HashMap<>();
                final Stack<MapPackage> stack = new Stack<>();

                // Depth-first walk. A package is added to entries before any of its children is
                // popped, so each child finds its parent's entry; the package without a parent
                // becomes the root.
                stack.push(rootMapPackage);
                while (!stack.isEmpty()) {
                    final MapPackage curPkg = stack.pop();
                    final map.task.listener.MapTask mapEntry = new map.task.listener.MapTask(
                            String.valueOf(curPkg.getId()), curPkg.getTitle(), null,
                            curPkg.getInstallationState() == MapPackage.InstallationState.INSTALLED ?
                                    CatalogEntry.InstallState.INSTALLED : CatalogEntry.InstallState.NOT_INSTALLED);
                    // The reported size is multiplied by 1024, so a size of 2048 gives 2,097,152
                    // bytes.
                    mapEntry.discSizeBytes = curPkg.getSize() * 1024L;

                    final MapPackage parent = curPkg.getParent();
                    if (parent != null) {
                        map.task.listener.MapTask parentEntry = entries.get("" + parent.getId());
                        parentEntry.children.add(mapEntry);
                        mapEntry.parent = parentEntry;
                    } else {
                        rootEntry = mapEntry;
                    }
                    for (MapPackage child : curPkg.getChildren()) {
                        stack.push(child);
                    }
                    entries.put(mapEntry.catalogId, mapEntry);
                }
            }

            // A null rootMapPackage sets a null root, and storeMapCatalogOnDisk then writes
            // nothing.
            catalog.setRoot(rootEntry);
            // Saves the locale captured in onPrepare as the catalog locale, which isLocaleChanged
            // and logCatalogState read.
            final String localeCode = this.locale;
            final PersistentValue<String> catalogLocale = MapPreferences.getInstance().mapCatalogLocale;
            catalogLocale.value = localeCode;
            catalogLocale.saveAsync();
            storeMapCatalogOnDisk(AbstractMapLoaderService.this);

        }

        public void setResultFromCode(final MapLoader.ResultCode resultCode) {
            // Chooses by ordinal: 5 gives INTERRUPTED if cancelled is set and CANCELED otherwise,
            // 9 gives RETRY, and every other code, failures included, gives FINISHED.
            switch (resultCode.ordinal()) {
                case 5:
                    resultFuture.set(cancelled.get() ? ResultState.INTERRUPTED : ResultState.CANCELED);
                    break;
                case 9:
                    resultFuture.set(ResultState.RETRY);
                    break;
                default:
                    resultFuture.set(ResultState.FINISHED);
                    break;
            }
        }

    }

    public class DownloadCatalogTask extends MapTask {
        public DownloadCatalogTask() {
            super(ServiceAction.DOWNLOAD_CATALOG);
        }

        @Override
        public CatalogEntry getEntry() {
            // Works on the whole catalog rather than on one entry.
            return null;
        }

        @Override
        public void doWork() {
            synchronized (this) {
                // notify state listeners
                initStateHandler.onInitBegin(true);

                // wait for getMapPackages to return
                this.listener = new MapPackagesListener(this);
                // Registered before the request is issued, so any callback the request triggers
                // has a listener.
                mapLoader.addListener(listener);

                // issue request
                MapLoader.ResultCode resultCode = null;
                // If getMapPackages returns false, the listener is called directly with a null
                // package and UNEXPECTED_ERROR, so the failure follows the same path as a
                // completed request.
                if (!mapLoader.getMapPackages()) {
                    resultCode = MapLoader.ResultCode.UNEXPECTED_ERROR;
                }

                if (resultCode != null) {
                    listener.onGetMapPackagesComplete(null, resultCode);
                    Log.w(TAG, "could not execute " + toString() + ", error=" + resultCode);
                }
            }
        }
    }
    
    public class InstallPackageTask extends MapTask {

        public final map.task.listener.MapTask entry;

        public InstallPackageTask(map.task.listener.MapTask entry) {
            super(ServiceAction.INSTALL_PACKAGE);
            this.entry = entry;
            // Progress is set to -1 at construction, before the task is queued or run.
            entry.progress = -1;
        }

        @Override
        public CatalogEntry getEntry() {
            return entry;
        }

        @Override
        public void onFinish() {
            // A task that ends without running or finishing puts the entry back to NOT_INSTALLED
            // instead of leaving it in an intermediate state.
            if (!isRunning() && !finished.get()) {

                // reset entry state
                setInstallState(AbstractMapLoaderService.this, entry, CatalogEntry.InstallState.NOT_INSTALLED);
            }
            super.onFinish();
        }

        @Override
        public void cancel() {
            // Cancelling marks the entry ENQUEUED_FOR_INSTALLATION through setInstallState, which
            // notifies observers.
            setInstallState(AbstractMapLoaderService.this, entry, CatalogEntry.InstallState.ENQUEUED_FOR_INSTALLATION);
        }

        @Override
        public JSONObject toJson() throws JSONException {
            JSONObject json = super.toJson();
            // The entryId lets parseTask find the same catalog entry when the request is restored
            // from JSON.
            json.putOpt("entryId", entry.catalogId);
            return json;
        }

        @Override
        public void doWork() {
            synchronized (this) {
                // DOWNLOADING is set before the request, so observers see the change even if the
                // loader refuses the request at once.
                setInstallState(AbstractMapLoaderService.this, entry, CatalogEntry.InstallState.DOWNLOADING);

                // wait for installMapPackages to return
                this.listener = new MapInstallListener(this);
                mapLoader.addListener(listener);

                // issue request
                MapLoader.ResultCode resultCode = null;
                // catalogId must be a decimal integer; otherwise parseInt throws
                // NumberFormatException before any request is sent.
                final List packages = intArrayToList(new int[]{Integer.parseInt(entry.catalogId)});
                if (!mapLoader.installMapPackages(packages)) {
                    resultCode = MapLoader.ResultCode.UNEXPECTED_ERROR;
                }

                if (resultCode != null) {
                    Log.w(TAG, "could not execute " + toString() + ", error=" + resultCode);
                    listener.onInstallMapPackagesComplete(null, resultCode);
                }
            }
        }
    }

    public class UpdatePackagesTask extends MapTask {
        public UpdatePackagesTask() {
            super(ServiceAction.UPDATE_PACKAGES);
        }

        @Override
        public CatalogEntry getEntry() {
            return null;
        }

        @Override
        public void doWork() {
            synchronized (this) {

                // notify listeners that a new request was started
                synchronized (AbstractMapLoaderService.this.listeners) {
                    for (LoaderCallbacks l : AbstractMapLoaderService.this.listeners) {
                        l.onRetry();
                    }
                }

                // wait for checkForMapDataUpdate to return
                this.listener = new MapDataUpdateListener(this);
                mapLoader.addListener(listener);

                // issue request
                MapLoader.ResultCode resultCode = null;
                // Makes the same checkForMapDataUpdate call as CheckForUpdatesTask; the two tasks
                // differ only in the listener that handles the result.
                if (!mapLoader.checkForMapDataUpdate()) {
                    resultCode = MapLoader.ResultCode.UNEXPECTED_ERROR;
                }

                if (resultCode != null) {
                    Log.w(TAG, "could not execute " + toString() + ", error=" + resultCode);
                    listener.onCheckForUpdateComplete(false, null, null, resultCode);
                }
            }
        }
    }

    public class UninstallPackageTask extends MapTask {

        public final map.task.listener.MapTask entry;

        public UninstallPackageTask(map.task.listener.MapTask entry) {
            super(ServiceAction.UNINSTALL_PACKAGE);
            this.entry = entry;
        }

        @Override
        public CatalogEntry getEntry() {
            return entry;
        }

        @Override
        public void onFinish() {
            // A task that ends without running or finishing restores INSTALLED, the state before
            // uninstalling.
            if (!isRunning() && !finished.get()) {
                // reset entry state
                setInstallState(AbstractMapLoaderService.this, entry, CatalogEntry.InstallState.INSTALLED);
            }
            super.onFinish();
        }

        @Override
        public void cancel() {
            // Cancelling marks the entry ENQUEUED_FOR_UNINSTALLATION through setInstallState,
            // which notifies observers.
            setInstallState(AbstractMapLoaderService.this, entry, CatalogEntry.InstallState.ENQUEUED_FOR_UNINSTALLATION);
        }

        @Override
        public JSONObject toJson() throws JSONException {
            JSONObject json = super.toJson();
            json.putOpt("entryId", entry.catalogId);
            return json;
        }

        @Override
        public void doWork() {
            synchronized (this) {
                // UNINSTALLING is set before the request, so observers see it even if the loader
                // refuses at once.
                setInstallState(AbstractMapLoaderService.this, entry, CatalogEntry.InstallState.UNINSTALLING);

                // wait for uninstallMapPackages to return
                this.listener = new MapUninstallListener(this);
                mapLoader.addListener(listener);

                // issue request
                MapLoader.ResultCode resultCode = null;
                final List packages = intArrayToList(new int[]{Integer.parseInt(entry.catalogId)});
                if (!mapLoader.uninstallMapPackages(packages)) {
                    resultCode = MapLoader.ResultCode.UNEXPECTED_ERROR;
                }

                if (resultCode != null) {
                    listener.onUninstallMapPackagesComplete(null, resultCode);
                    Log.w(TAG, "could not execute " + toString() + ", error=" + resultCode);
                }
            }
        }

    }

    public class CheckForUpdatesTask extends MapTask {

        public CheckForUpdatesTask() {
            super(ServiceAction.CHECK_FOR_UPDATES);
        }

        @Override
        public CatalogEntry getEntry() {
            return null;
        }

        @Override
        public void doWork() {
            synchronized (this) {

                String msg = "CheckForMapUpdatesTask.doWork... this:" + this;

                synchronized (AbstractMapLoaderService.this.listeners) {
                    for (LoaderCallbacks l : AbstractMapLoaderService.this.listeners) {
                        // Each listener receives this task's type before the check starts.
                        l.onTypeSelected(this.type);
                    }
                }

                // wait for checkForMapDataUpdate to return
                this.listener = new CheckForUpdateListener(this);
                mapLoader.addListener(listener);

                // issue request
                MapLoader.ResultCode resultCode = null;
                if (!mapLoader.checkForMapDataUpdate()) {
                    resultCode = MapLoader.ResultCode.UNEXPECTED_ERROR;
                }

                if (resultCode != null) {
                    listener.onCheckForUpdateComplete(false, null, null, resultCode);
                    Log.w(TAG, "could not execute " + toString() + ", error=" + resultCode);
                }
            }
        }
    }

    public class DowngradePackagesTask extends MapTask {

        public boolean downgradeStarted = false;

        public DowngradePackagesTask() {
            super(ServiceAction.DOWNGRADE_PACKAGES);
        }

        @Override
        public CatalogEntry getEntry() {
            return null;
        }

        /**
         * Announces the request with onRetry and registers a MapUpdateListener on the shared
         * loader; this method issues no MapLoader call.
         */
        @Override
        public synchronized void doWork() {
            // notify listeners that a new request was started
            synchronized (AbstractMapLoaderService.this.listeners) {
                for (LoaderCallbacks l : AbstractMapLoaderService.this.listeners) {
                    l.onRetry();
                }
            }

            this.listener = new MapUpdateListener(this);
            mapLoader.addListener(listener);
        }
    }

    /**
     * Changes the state under the service monitor and notifies observers only when it differs, so
     * repeating the current state is silent.
     */
    public static void setInstallState(AbstractMapLoaderService service, CatalogEntry entry, CatalogEntry.InstallState st) {
        synchronized (service) {
            if (entry.state != st) {
                entry.state = st;
                service.notifyPackageChanged(entry);
            }
        }
    }

    /**
     * No-op base class for MapLoader callbacks, so subclasses override only the events they
     * handle.
     */
    public abstract static class MapLoaderListener implements MapLoader.Listener {

        @Override
        public void onCheckForUpdateComplete(boolean updateAvailable, String currentMapVersion, String newestMapVersion,
                                             MapLoader.ResultCode resultCode) {
            String msg = "MapLoaderListener.onCheckForUpdateComplete(updateAvailable=" + updateAvailable
                    + ", currentMapVersion=" + currentMapVersion
                    + ", newestMapVersion=" + newestMapVersion + ", mapLoaderResultCode=" + resultCode + ")";
        }

        @Override
        public void onGetMapPackagesComplete(MapPackage rootMapPackage, MapLoader.ResultCode resultCode) {
            String msg = "MapLoaderListener.onGetMapPackagesComplete(rootMapPackage="
                    + (rootMapPackage == null ? "null" : "'" + rootMapPackage.getTitle() + "'")
                    + ", mapLoaderResultCode=" + resultCode + ")";
        }

        @Override
        public void onInstallMapPackagesComplete(MapPackage rootMapPackage, MapLoader.ResultCode resultCode) {
            String msg = "MapLoaderListener.onInstallMapPackagesComplete(mapLoaderResultCode=" + resultCode + ")";
        }

        @Override
        public void onInstallationSize(long diskSize, long networkSize) {
        }

        @Override
        public void onPerformMapDataUpdateComplete(MapPackage rootMapPackage, MapLoader.ResultCode resultCode) {
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onUninstallMapPackagesComplete(MapPackage rootMapPackage, MapLoader.ResultCode resultCode) {
        }
    }

}
