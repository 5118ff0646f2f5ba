// Stand-in for the map SDK's search Link: a titled link (its engine side, PlacesLink, holds the
// title and URL).
package com.here.android.mpa.search;

import com.nokia.maps.PlacesLink;

public class Link {
    final PlacesLink a;

    Link(PlacesLink impl) {
        a = impl;
    }

    public String getTitle() {
        return a.l();
    }

    public String getUrl() {
        return a.n();
    }

    /** The stand-in data carries no link icons. */
    public String getIconUrl() {
        return null;
    }
}
