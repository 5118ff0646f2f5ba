// Stand-in for the map SDK's PlacesLink: the engine side of a search Link, its title and URL
// (l() and n() are the names its caller CreateLink uses).
package com.nokia.maps;

public class PlacesLink {
    private final String title;
    private final String url;

    public PlacesLink(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String l() {
        return title;
    }

    public String n() {
        return url;
    }
}
