// Stand-in for the map SDK's TransitRouteSupplier: a transit operator with its link and notes.
package com.here.android.mpa.routing;

import java.util.List;

public class TransitRouteSupplier {
    private final String title;
    private final String url;
    private final List<TransitRouteSupplierNote> notes;

    public TransitRouteSupplier(String title, String url, List<TransitRouteSupplierNote> notes) {
        this.title = title;
        this.url = url;
        this.notes = notes;
    }

    public String getTitle() { return title; }
    public String getUrl() { return url; }
    public List<TransitRouteSupplierNote> getNotes() { return notes; }
}
