// Stand-in for the map SDK's EditorialMedia: an editorial text about a place.
package com.here.android.mpa.search;

public class EditorialMedia extends Media {
    private final String description;

    EditorialMedia(String description) {
        super(Type.EDITORIAL);
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
