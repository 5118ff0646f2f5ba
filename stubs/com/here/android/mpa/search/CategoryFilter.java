// Stand-in for the map SDK's CategoryFilter: the category ids an explore request asks for.
package com.here.android.mpa.search;

import java.util.ArrayList;
import java.util.List;

public class CategoryFilter {
    final List<String> ids = new ArrayList<>();

    public CategoryFilter add(String categoryId) {
        ids.add(categoryId);
        return this;
    }

    @Override
    public String toString() {
        return String.join(",", ids);
    }
}
