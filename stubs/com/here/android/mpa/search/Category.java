// Stand-in for the map SDK's search Category: a place category (id and name).
package com.here.android.mpa.search;

public class Category {
    private String id;
    private final String name;

    Category(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The stand-in data carries no category icons. */
    public String getIconUrl() {
        return null;
    }

    /** The engine-side setter (InternalExtras, for Extras.Category). */
    public void setId(String id) {
        this.id = id;
    }
}
