// Stand-in for the map SDK's MapLoader: the map-package catalogue read from map_packages.json
// (beside this class, loaded with getResourceAsStream), kept in memory. One operation runs at a
// time; each answers through the listeners on the main looper, in steps that can be cancelled.
package com.here.android.mpa.odml;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapLoader {
    /** Kept in the SDK's order: the app switches on the ordinals (0, 1/6, 5, 9). */
    public enum ResultCode {
        OPERATION_SUCCESSFUL, INVALID_PARAMETERS, UNEXPECTED_ERROR, NO_CONNECTIVITY, OPERATION_BUSY,
        OPERATION_CANCELLED, INSUFFICIENT_DISK_SPACE, PACKAGE_NOT_FOUND, INVALID_RESPONSE, SERVER_NOT_RESPONDING
    }

    public interface Listener {
        void onProgress(int progress);

        void onInstallationSize(long diskSize, long networkSize);

        void onGetMapPackagesComplete(MapPackage rootMapPackage, ResultCode resultCode);

        void onCheckForUpdateComplete(boolean updateAvailable, String currentMapVersion, String newestMapVersion, ResultCode resultCode);

        void onPerformMapDataUpdateComplete(MapPackage rootMapPackage, ResultCode resultCode);

        void onInstallMapPackagesComplete(MapPackage rootMapPackage, ResultCode resultCode);

        void onUninstallMapPackagesComplete(MapPackage rootMapPackage, ResultCode resultCode);
    }

    /** The completion callback of a running operation, so cancel can answer it too. */
    private interface Completion {
        void complete(Listener listener, ResultCode resultCode);
    }

    private static MapLoader instance;

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private Handler handler;
    private final MapPackage root;
    private String version;
    private final String latestVersion;
    private Completion running;

    private MapLoader() {
        try (InputStream in = MapLoader.class.getResourceAsStream("map_packages.json")) {
            JSONObject data = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            version = data.getString("version");
            latestVersion = data.getString("latestVersion");
            root = read(data.getJSONObject("root"), null);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("map_packages.json", e);
        }
    }

    private static MapPackage read(JSONObject node, MapPackage parent) throws JSONException {
        MapPackage mapPackage = new MapPackage(node.getInt("id"), node.getString("title"), node.optLong("size"),
                MapPackage.InstallationState.valueOf(node.optString("state", "NOT_INSTALLED")), parent);
        JSONArray children = node.getJSONArray("children");
        for (int i = 0; i < children.length(); i++) {
            MapPackage child = read(children.getJSONObject(i), mapPackage);
            mapPackage.children.add(child);
            mapPackage.size += child.size;
        }
        if (!mapPackage.children.isEmpty()) {
            mapPackage.state = stateOf(mapPackage);
        }
        return mapPackage;
    }

    public static synchronized MapLoader getInstance() {
        if (instance == null) {
            instance = new MapLoader();
        }
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public boolean getMapPackages() {
        return begin(new Completion() {
            @Override
            public void complete(Listener listener, ResultCode resultCode) {
                listener.onGetMapPackagesComplete(resultCode == ResultCode.OPERATION_SUCCESSFUL ? root : null, resultCode);
            }
        }, 0, ResultCode.OPERATION_SUCCESSFUL, null);
    }

    public boolean checkForMapDataUpdate() {
        return begin(new Completion() {
            @Override
            public void complete(Listener listener, ResultCode resultCode) {
                listener.onCheckForUpdateComplete(!version.equals(latestVersion), version, latestVersion, resultCode);
            }
        }, 0, ResultCode.OPERATION_SUCCESSFUL, null);
    }

    public boolean performMapDataUpdate() {
        return begin(new Completion() {
            @Override
            public void complete(Listener listener, ResultCode resultCode) {
                listener.onPerformMapDataUpdateComplete(root, resultCode);
            }
        }, size(root, true), ResultCode.OPERATION_SUCCESSFUL, new Runnable() {
            @Override
            public void run() {
                // Only the version string advances; package data and states stay as they were,
                // unlike the SDK, which downloads new map data.
                version = latestVersion;
            }
        });
    }

    public boolean installMapPackages(List<Integer> ids) {
        return change(ids, MapPackage.InstallationState.INSTALLED, new Completion() {
            @Override
            public void complete(Listener listener, ResultCode resultCode) {
                listener.onInstallMapPackagesComplete(root, resultCode);
            }
        });
    }

    public boolean uninstallMapPackages(List<Integer> ids) {
        return change(ids, MapPackage.InstallationState.NOT_INSTALLED, new Completion() {
            @Override
            public void complete(Listener listener, ResultCode resultCode) {
                listener.onUninstallMapPackagesComplete(root, resultCode);
            }
        });
    }

    /** Answers the running operation with OPERATION_CANCELLED; false when none runs. */
    public boolean cancelCurrentOperation() {
        if (running == null) {
            return false;
        }
        handler.removeCallbacksAndMessages(null);
        finish(ResultCode.OPERATION_CANCELLED, null);
        return true;
    }

    private boolean change(List<Integer> ids, final MapPackage.InstallationState state, Completion completion) {
        final MapPackage[] packages = new MapPackage[ids.size()];
        long size = 0;
        ResultCode resultCode = ResultCode.OPERATION_SUCCESSFUL;
        for (int i = 0; i < packages.length; i++) {
            packages[i] = find(root, ids.get(i));
            if (packages[i] == null) {
                resultCode = ResultCode.INVALID_PARAMETERS;
            } else if (state == MapPackage.InstallationState.INSTALLED) {
                size += size(packages[i], false);
            }
        }
        if (size * 1024 > new File(System.getProperty("java.io.tmpdir")).getUsableSpace()) {
            resultCode = ResultCode.INSUFFICIENT_DISK_SPACE;
        }
        return begin(completion, size, resultCode, resultCode != ResultCode.OPERATION_SUCCESSFUL ? null : new Runnable() {
            @Override
            public void run() {
                for (MapPackage mapPackage : packages) {
                    setState(mapPackage, state);
                    for (MapPackage parent = mapPackage.parent; parent != null; parent = parent.parent) {
                        parent.state = stateOf(parent);
                    }
                }
            }
        });
    }

    /**
     * Starts an operation unless one runs: reports the size to install (KiB), then progress in
     * steps, then applies the change and completes with resultCode.
     */
    private boolean begin(Completion completion, final long size, final ResultCode resultCode, final Runnable change) {
        if (running != null) {
            return false;
        }
        running = completion;
        handler = new Handler(Looper.getMainLooper());
        if (resultCode != ResultCode.OPERATION_SUCCESSFUL || size == 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finish(resultCode, change);
                }
            });
            return true;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : listeners) {
                    // Disk and network sizes are the same figure here; the SDK reports them
                    // separately.
                    listener.onInstallationSize(size, size);
                }
            }
        });
        // Progress is timed, 25% every 250 ms, rather than following a real download as in the
        // SDK.
        for (int step = 1; step <= 4; step++) {
            final int progress = step * 25;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (Listener listener : listeners) {
                        listener.onProgress(progress);
                    }
                    if (progress == 100) {
                        finish(resultCode, change);
                    }
                }
            }, step * 250L);
        }
        return true;
    }

    private void finish(ResultCode resultCode, Runnable change) {
        Completion completion = running;
        running = null;
        if (change != null) {
            change.run();
        }
        for (Listener listener : listeners) {
            completion.complete(listener, resultCode);
        }
    }

    private static MapPackage find(MapPackage mapPackage, int id) {
        if (mapPackage.id == id) {
            return mapPackage;
        }
        for (MapPackage child : mapPackage.children) {
            MapPackage found = find(child, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** KiB of the countries in the package; only the installed ones when installedOnly. */
    private static long size(MapPackage mapPackage, boolean installedOnly) {
        long size = mapPackage.children.isEmpty()
                && (!installedOnly || mapPackage.state == MapPackage.InstallationState.INSTALLED) ? mapPackage.size : 0;
        for (MapPackage child : mapPackage.children) {
            size += size(child, installedOnly);
        }
        return size;
    }

    private static void setState(MapPackage mapPackage, MapPackage.InstallationState state) {
        mapPackage.state = state;
        for (MapPackage child : mapPackage.children) {
            setState(child, state);
        }
    }

    private static MapPackage.InstallationState stateOf(MapPackage parent) {
        int installed = 0;
        boolean partial = false;
        for (MapPackage child : parent.children) {
            installed += child.state == MapPackage.InstallationState.INSTALLED ? 1 : 0;
            partial |= child.state == MapPackage.InstallationState.PARTIALLY_INSTALLED;
        }
        return installed == parent.children.size() ? MapPackage.InstallationState.INSTALLED
                : installed > 0 || partial ? MapPackage.InstallationState.PARTIALLY_INSTALLED
                : MapPackage.InstallationState.NOT_INSTALLED;
    }
}
