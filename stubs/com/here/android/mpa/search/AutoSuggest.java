// Stand-in for the map SDK's AutoSuggest: one text suggestion.
package com.here.android.mpa.search;

public class AutoSuggest {
    private final String title;

    AutoSuggest(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
