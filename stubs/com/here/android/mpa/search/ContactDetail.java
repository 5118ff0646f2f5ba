// Stand-in for the map SDK's ContactDetail: one contact ("phone", "website", "email") of a place.
package com.here.android.mpa.search;

public class ContactDetail {
    private final String type;
    private final String value;

    ContactDetail(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
