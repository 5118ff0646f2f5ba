/*
 * Keeps a list of loader operations mirrored in a JSON file in the map data cache, as an object
 * whose "tasks" array holds one entry per operation. The constructor reads the file back through
 * the loader's parseTask, and onListChanged rewrites the whole file from the current list. The
 * loaded flag marks file I/O in progress, and pending records a change that arrived meanwhile, so
 * the write is repeated once the current one ends.
 */
package app.catalog.loader;

import com.here.android.mpa.internal.Extras;
import com.here.sdk.extension.loader.maploader.AbstractMapLoaderService;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import app.observable.ChangeAwareList;
import org.json.JSONArray;
import org.json.JSONObject;

public class TaskScheduleStore extends ChangeAwareList<LoaderOperation> {

    public static final String TAG = TaskScheduleStore.class.getSimpleName();

    /**
     * Plain concatenation: no separator is inserted between the cache path and the file name.
     */
    public static final String SCHEDULE_FILE = Extras.MapSettings.getMapDataCachePath() + "mapschedule" + ".json";

    public final TaskSource<LoaderOperation> loader;
    public final java.util.concurrent.atomic.AtomicBoolean loaded = new AtomicBoolean(false);
    private final AtomicBoolean pending = new AtomicBoolean(false);

    public TaskScheduleStore(TaskSource<LoaderOperation> loader) {
        super();
        this.loader = loader;
        if (loaded.getAndSet(true))
            return;

        String FILE = SCHEDULE_FILE;
        FileInputStream fin = null;
        // A missing file or malformed JSON lands in the silent outer catch, leaving the list empty
        // or holding the entries added before the failure.
        try {
            fin = new FileInputStream(FILE);

            byte[] buffer = new byte[4096];
            int bytesRead;
            ByteArrayOutputStream ous = new ByteArrayOutputStream();
            while ((bytesRead = fin.read(buffer)) > 0) {
                ous.write(buffer, 0, bytesRead);
            }

            String json = ous.toString("UTF-8");

            JSONObject jo = new JSONObject(json);
            JSONArray ja2 = jo.getJSONArray("tasks");

            JSONObject tmpJO;
            for (int e = 0; e < ja2.length(); e++) {
                tmpJO = ja2.getJSONObject(e);
                try {
                    // An entry the loader cannot parse, or a loader that is not an
                    // AbstractMapLoaderService, throws here, and only that entry is skipped.
                    LoaderOperation cce = (LoaderOperation) ((AbstractMapLoaderService) loader).parseTask(tmpJO);
                    // A null result from parseTask adds nothing.
                    if (null != cce) {
                        add(cce);
                        cce.cancel();
                    }
                } catch (Exception ex) {
                    // a task entry that cannot be restored is skipped
                }
            }
        } catch (Exception ex) {
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException ex) {
// do nothing
                }
            }
        }
        // Changes reported while loading are not written back: pending is dropped before loaded is
        // cleared, so the file is first written by a later onListChanged.
        pending.set(false);
        loaded.set(false);
    }

    @Override
    public void onListChanged() {
        // Set before the check, so a call that finds a write already running still leaves a mark
        // for that write to pick up.
        pending.set(true);
        if (loaded.getAndSet(true))
            return;
        // Cleared before taking the snapshot; a change after this point sets it again and causes
        // another pass.
        pending.set(false);

        JSONObject tmpJO;
        FileOutputStream fout = null;
        try {

            JSONObject  jObject = new JSONObject();
            JSONArray ja = new JSONArray();
            Iterator<LoaderOperation> iterator = this.iterator();
            while (iterator.hasNext()) {
                LoaderOperation next = iterator.next();
                // Operations already notified as done are left out, so the constructor will not
                // restore them.
                if(next.doneNotified.get()) continue;
                tmpJO = next.toJson();
                ja.put(tmpJO);
            }
            jObject.put("tasks", ja);

            // Opening the stream replaces the previous file's contents.
            fout = new FileOutputStream(SCHEDULE_FILE);
            fout.write(jObject.toString().getBytes("UTF-8"));
            fout.flush();
            fout.close();
        } catch (Exception ex) {
            Log.e(TAG, "Could not write schedule file", ex);
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException ex) {
// do nothing
                }
            }
        }
        loaded.set(false);
        // Example: call A is writing when call B sets pending and returns; A then sees pending and
        // runs once more to save B's change.
        if (pending.get())
            onListChanged();
    }

}
