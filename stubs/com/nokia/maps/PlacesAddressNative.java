// Stand-in for the map SDK's PlacesAddressNative: the engine side of a search Address; here it only holds it.
package com.nokia.maps;

import com.here.android.mpa.search.Address;

public class PlacesAddressNative {
    private final Address address;

    public PlacesAddressNative(Address address) {
        this.address = address;
    }

    public Address getApi() {
        return address;
    }
}
