// Stand-in for the map SDK's PlacesAddress: the engine side of a search Address; here it only holds it.
package com.nokia.maps;

import com.here.android.mpa.search.Address;

public class PlacesAddress {
    private final Address address;

    public PlacesAddress(Address address) {
        this.address = address;
    }

    public Address getApi() {
        return address;
    }
}
