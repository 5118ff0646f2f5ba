// Stand-in for the map SDK's TransitRouteSourceAttribution: the transit operators whose data a
// route uses.
package com.here.android.mpa.routing;

import java.util.List;

public class TransitRouteSourceAttribution {
    private final List<TransitRouteSupplier> suppliers;

    public TransitRouteSourceAttribution(List<TransitRouteSupplier> suppliers) {
        this.suppliers = suppliers;
    }

    public List<TransitRouteSupplier> getSuppliers() {
        return suppliers;
    }
}
