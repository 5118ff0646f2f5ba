// Stand-in for the map SDK's MapPackage: one node (world, region, country) of the map-package
// tree that the stand-in MapLoader reads from map_packages.json.
package com.here.android.mpa.odml;

import java.util.ArrayList;
import java.util.List;

public class MapPackage {
    public enum InstallationState { NOT_INSTALLED, INSTALLED, PARTIALLY_INSTALLED }

    final int id;
    final String title;
    long size;
    final MapPackage parent;
    final List<MapPackage> children = new ArrayList<>();
    InstallationState state;

    MapPackage(int id, String title, long size, InstallationState state, MapPackage parent) {
        this.id = id;
        this.title = title;
        this.size = size;
        this.state = state;
        this.parent = parent;
    }

    public int getId() { return id; }
    public String getTitle() { return title; }
    /** Size on disk in KiB. */
    public long getSize() { return size; }
    public InstallationState getInstallationState() { return state; }
    public MapPackage getParent() { return parent; }
    public List<MapPackage> getChildren() { return children; }

    @Override
    public String toString() {
        return title + " (" + id + ", " + state + ")";
    }
}
