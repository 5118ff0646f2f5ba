// Stand-in for the map SDK's PlacesPlaceRequest: the engine side of a place-details request,
// holding the kind of id ("id", "sharing", "href") and the id.
package com.nokia.maps;

public class PlacesPlaceRequest {
    private final String idType;
    private final String id;

    public PlacesPlaceRequest(String idType, String id) {
        this.idType = idType;
        this.id = id;
    }

    public String getIdType() { return idType; }
    public String getId() { return id; }
}
