// Stand-in for the map SDK's SupplierLink: the supplier of a media item.
package com.here.android.mpa.search;

import com.nokia.maps.PlacesLink;

public class SupplierLink extends Link {
    private final String id;

    SupplierLink(String id, String title) {
        super(new PlacesLink(title, null));
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
