// Stand-in for the map SDK's Identifier: an opaque id value.
package com.here.android.mpa.common;

public class Identifier {
    private final String value;

    public Identifier(String value) {
        this.value = value;
    }

    @Override
    public String toString() { return value; }

    @Override
    public boolean equals(Object o) {
        return o instanceof Identifier && String.valueOf(value).equals(String.valueOf(((Identifier) o).value));
    }

    @Override
    public int hashCode() { return String.valueOf(value).hashCode(); }
}
