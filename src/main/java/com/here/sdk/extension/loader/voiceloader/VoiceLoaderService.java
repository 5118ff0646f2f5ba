/*
 * Android service for voice catalog entries that hands every client the same binder and exposes
 * its task tree of voice entries as the repository. Network flags come from a persisted integer
 * preference. The request hooks create no operation or queue and run nothing, and stopIfIdle does
 * nothing.
 */
package com.here.sdk.extension.loader.voiceloader;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.here.sdk.extension.loader.AbstractLoaderService;
import com.here.sdk.extension.preferences.PersistentValue;

import app.catalog.loader.CatalogEntry;
import app.catalog.loader.LoaderOperation;
import app.catalog.loader.LoaderQueue;
import app.catalog.loader.TaskTree;
import app.catalog.voice.VoiceEntry;

public abstract class VoiceLoaderService extends AbstractLoaderService {

    /**
     * One binder instance is created with the service and returned from every onBind call.
     */
    public final VoiceBinder _binder = new VoiceBinder();
    public final TaskTree<VoiceEntry> _callbacks = new TaskTree<>();


    @Override
    public IBinder onBind(Intent intent) {
        return _binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The base class decides the result; on Android, returning true makes the system call
        // onRebind when clients bind again.
        boolean result = super.onUnbind(intent);
        return result;
    }

    @Override
    public void stopIfIdle() {
    }

    @Override
    public LoaderOperation createRequest(ServiceAction action, CatalogEntry entry) {
        return null;
    }

    @Override
    public LoaderQueue createRequestQueue() {
        return null;
    }

    @Override
    public void runRequest(LoaderOperation operation) {
    }


    @Override
    public TaskTree getRepository() {
        return _callbacks;
    }

    @Override
    public int getNetworkFlags() {
        PersistentValue<Integer> flags = app.catalog.loader.MapPreferences.getInstance().voiceDownloadFlags;
        // load() reads the store only on the first call for this PersistentValue instance, so
        // later calls return the cached value unless a save through the same instance changed it.
        flags.load();
        return flags.value;
    }


    public class VoiceBinder extends Binder {


    }

}
