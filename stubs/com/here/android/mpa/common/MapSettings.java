// Stand-in for the map SDK's MapSettings: where the engine keeps its disk cache and map data.
package com.here.android.mpa.common;

import java.io.File;

public final class MapSettings {
    private static String isolatedDiskCacheRootPath =
            new File(System.getProperty("java.io.tmpdir"), ".here-maps").getPath();

    private MapSettings() {
    }

    /** Accepts the path when its directory exists or can be made and is writable. */
    public static boolean setIsolatedDiskCacheRootPath(String path) {
        if (path == null || path.isEmpty()) return false;
        File dir = new File(path);
        if (!dir.isDirectory() && !dir.mkdirs()) return false;
        if (!dir.canWrite()) return false;
        isolatedDiskCacheRootPath = dir.getPath();
        return true;
    }

    public static String getIsolatedDiskCacheRootPath() {
        return isolatedDiskCacheRootPath;
    }

    /** The map data folder below the root path, ending in a separator. */
    public static String getMapDataCachePath() {
        return isolatedDiskCacheRootPath + File.separator + "maps" + File.separator;
    }
}
