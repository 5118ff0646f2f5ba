// Stand-in for the map SDK's CLE2BoundingBoxRequest: the custom locations of one layer inside a box.
package com.here.android.mpa.customlocation2;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.Address;
import com.here.android.mpa.search.ContactDetail;
import com.here.android.mpa.search.Place;
import com.here.android.mpa.search.PlaceData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instead of querying custom-location layers kept by the service, as the SDK request does, this
 * stub filters the local place data by layer id and box, and builds point geometries whose
 * attributes come from each place's fields and contacts.
 */
public class CLE2BoundingBoxRequest extends CLE2Request {
    private final String layerId;
    private final GeoBoundingBox box;

    public CLE2BoundingBoxRequest(String layerId, GeoBoundingBox box) {
        this.layerId = layerId;
        this.box = box;
    }

    @Override
    CLE2Result answer() {
        List<CLE2Geometry> geometries = new ArrayList<>();
        for (Place place : PlaceData.places()) {
            GeoCoordinate point = place.getLocation().getCoordinate();
            if (layerId.equals(PlaceData.layerOf(place)) && box.contains(point)) {
                Address address = place.getLocation().getAddress();
                Map<String, String> attributes = new HashMap<>();
                attributes.put("CustomerLocationId", place.getId());
                attributes.put("Name1", place.getName());
                attributes.put("StreetName", address.getStreet());
                attributes.put("HouseNumber", address.getHouseNumber());
                attributes.put("PostalCode", address.getPostalCode());
                attributes.put("City", address.getCity());
                attributes.put("County", address.getCounty());
                attributes.put("State", address.getState());
                attributes.put("Country", address.getCountryCode());
                for (ContactDetail contact : place.getContacts()) {
                    String type = contact.getType();
                    attributes.put(Character.toUpperCase(type.charAt(0)) + type.substring(1), contact.getValue());
                }
                geometries.add(new CLE2PointGeometry(point, attributes));
            }
        }
        return new CLE2Result(geometries);
    }
}
