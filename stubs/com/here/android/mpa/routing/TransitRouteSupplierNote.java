// Stand-in for the map SDK's TransitRouteSupplierNote: a typed text of a transit operator.
package com.here.android.mpa.routing;

public class TransitRouteSupplierNote {
    private final String type;
    private final String text;

    public TransitRouteSupplierNote(String type, String text) {
        this.type = type;
        this.text = text;
    }

    public String getType() { return type; }
    public String getText() { return text; }
}
