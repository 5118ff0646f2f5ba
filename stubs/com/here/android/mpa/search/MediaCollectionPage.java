// Stand-in for the map SDK's MediaCollectionPage: the media items of one kind of a place.
package com.here.android.mpa.search;

import java.util.List;

public class MediaCollectionPage<T extends Media> {
    private final List<T> items;

    MediaCollectionPage(List<T> items) {
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }
}
