package app.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import app.catalog.loader.MapPreferences;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Where map data can be stored: the app's internal files directory, or a removable SD card.
 */
public class StorageStats {

    public static StorageStats instance;

    public final Context context;

    private StorageStats(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized StorageStats getInstance(Context context) {
        if (instance == null) {
            instance = new StorageStats(context);
        }
        return instance;
    }

    /**
     * The app's directory on a mounted removable volume, or null when there is none.
     */
    public String getSdCardPath() {
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir != null && Environment.isExternalStorageRemovable(dir)
                    && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir))) {
                return dir.getAbsolutePath();
            }
        }
        return null;
    }

    public boolean isSdCardAvailable() {
        return getSdCardPath() != null;
    }

    /**
     * Space figures of the map data root stored in MapPreferences.userDiskPath.
     */
    public StatFs getStatFs() throws FileNotFoundException {
        String path = MapPreferences.getInstance().userDiskPath.getValue();
        if (StringUtils.isNullOrEmpty(path) || !new File(path).exists()) {
            throw new FileNotFoundException(path);
        }
        return new StatFs(path);
    }
}
