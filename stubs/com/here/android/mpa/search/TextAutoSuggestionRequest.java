// Stand-in for the map SDK's TextAutoSuggestionRequest: suggests the names and category names of
// the data places that contain the typed text, nearest first, at most 10.
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoCoordinate;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TextAutoSuggestionRequest extends Request<List<AutoSuggest>> {
    private final String text;
    private GeoCoordinate center;

    public TextAutoSuggestionRequest(String text) {
        this.text = text;
    }

    public TextAutoSuggestionRequest setSearchCenter(GeoCoordinate center) {
        this.center = center;
        return this;
    }

    @Override
    List<AutoSuggest> answer() {
        String typed = PlaceData.fold(text.trim());
        Set<String> titles = new LinkedHashSet<>();
        for (DiscoveryResult item : new SearchRequest("").setSearchCenter(center).answer().getItems()) {
            Place place = ((PlaceLink) item).place;
            for (String title : new String[] {place.getName(), place.getCategories().get(0).getName()}) {
                if (PlaceData.fold(title).contains(typed) && titles.size() < 10) {
                    titles.add(title);
                }
            }
        }
        List<AutoSuggest> suggestions = new ArrayList<>();
        for (String title : titles) {
            suggestions.add(new AutoSuggest(title));
        }
        return suggestions;
    }
}
