// Stand-in for the map SDK's ImageMedia: a place photo; the stand-in data has one size per photo.
package com.here.android.mpa.search;

public class ImageMedia extends Media {
    private final String url;

    ImageMedia(String url) {
        super(Type.IMAGE);
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getDimensionHref(int width, int height) {
        return url;
    }
}
