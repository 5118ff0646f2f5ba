// Stand-in for the map SDK's LocalMesh: 3D mesh data read from a file.
package com.here.android.mpa.mapping;

public class LocalMesh {
    private final byte[] data;

    public LocalMesh(byte[] data) {
        this.data = data;
    }

    public byte[] getData() { return data; }
}
