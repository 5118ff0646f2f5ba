// Stand-in for the map SDK's Media: an image, editorial or review of a place, with its supplier
// and source link.
package com.here.android.mpa.search;

public abstract class Media {
    public enum Type {
        IMAGE,
        EDITORIAL,
        REVIEW
    }

    private final Type type;
    SupplierLink supplier;
    Link via;

    Media(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public SupplierLink getSupplier() {
        return supplier;
    }

    public Link getVia() {
        return via;
    }

    public String getAttributionText() {
        return supplier == null ? null : supplier.getTitle();
    }
}
