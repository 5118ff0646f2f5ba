// Stand-in for the map SDK's DiscoveryResultPage: the items of a discovery answer.
package com.here.android.mpa.search;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryResultPage {
    private final List<DiscoveryResult> items;

    DiscoveryResultPage(List<DiscoveryResult> items) {
        this.items = items;
    }

    public List<DiscoveryResult> getItems() {
        return items;
    }

    public List<PlaceLink> getPlaceLinks() {
        List<PlaceLink> links = new ArrayList<>();
        for (DiscoveryResult item : items) {
            if (item.getResultType() == DiscoveryResult.ResultType.PLACE) {
                links.add((PlaceLink) item);
            }
        }
        return links;
    }
}
