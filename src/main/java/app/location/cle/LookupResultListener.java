/*
 * Handles the completion of a custom-location bounding-box request and turns it into a result for
 * a BoundingBoxResponder. It first clears the request held in the shared LookupState. On success
 * it builds one Place2 for each returned geometry from that geometry's attributes. On failure it
 * maps the error text to a RequestStatus and sends no data. Either way the responder is called
 * once with the data and the status.
 */
package app.location.cle;

import android.util.Log;

import com.here.android.mpa.customlocation2.CLE2Geometry;
import com.here.android.mpa.customlocation2.CLE2PointGeometry;
import com.here.android.mpa.customlocation2.CLE2Request;
import com.here.android.mpa.customlocation2.CLE2Result;

import app.location.cache.BoundingBoxResponder;
import app.location.cache.Place2;
import app.location.cache.RequestStatus;
import app.location.listener.ResponseHandler;
import app.text.Helpers;

import java.util.ArrayList;
import java.util.Map;

public class LookupResultListener implements CLE2Request.CLE2ResultListener {
    public final LookupState lookupState;
    public final ResponseHandler callback;
    /**
     * Numeric tag copied into the type field of each place built.
     */
    public final int type;

    public LookupResultListener(LookupState lookupState, ResponseHandler callback, int type) {
        this.lookupState = lookupState;
        this.callback = callback;
        this.type = type;
    }

    @Override
    public void onCompleted(CLE2Result result, String error) {
        // The finished request no longer blocks the next fetch.
        synchronized (lookupState) {
            // Cleared under the LookupState monitor before any other work, so a failure further
            // down does not leave the request set.
            lookupState.request = null;
        }
        // On success the status stays NONE; on failure data stays null.
        RequestStatus status = RequestStatus.NONE;
        ArrayList<Place2> data = null;
        // The literal "None" marks success. A null error fails this test and reaches the switch,
        // and switching on a null String throws NullPointerException.
        if ("None".equals(error)) {
            // request finished ok

            // the attributes are read here but not used
            for (CLE2Geometry geometry : result.getGeometries()) {
                Map<String, String> attributes = geometry.getAttributes();
                String streetName = attributes.get("StreetName");
                String houseNumber = attributes.get("HouseNumber");
                String city = attributes.get("City");
                String postalCode = attributes.get("PostalCode");
                String state = attributes.get("State");
                String country = attributes.get("Country");
                String phone = attributes.get("Phone");
                String faxNumber = attributes.get("FaxNumber");
                String email = attributes.get("Email");
            }

            // one place for each returned geometry
            data = new ArrayList<>();
            for (CLE2Geometry geometry : result.getGeometries()) {
                Map<String, String> attributes = geometry.getAttributes();
                Place2 place = new Place2();
                // Each geometry must be a CLE2PointGeometry; any other kind throws
                // ClassCastException here.
                CLE2PointGeometry pointGeometry = (CLE2PointGeometry) geometry;
                place.coordinate = pointGeometry.getPoint();
                place.email = attributes.get("Email");
                place.phone = attributes.get("Phone");
                place.city = attributes.get("City");
                place.country = attributes.get("Country");
                place.county = attributes.get("County");
                place.houseNumber = attributes.get("HouseNumber");
                place.postalCode = attributes.get("PostalCode");
                // The place name comes from the Name1 attribute. A missing attribute leaves its
                // field null, because Map.get returns null for absent keys.
                place.name = attributes.get("Name1");
                place.state = attributes.get("State");
                place.streetName = attributes.get("StreetName");
                place.type = Helpers.concatWithInt("", type);
                data.add(place);
            }
        } else {
            // request failed
            Log.w(LookupState.logTag, "Error when requesting cle:" + error);
            // Known error strings map to their status; an unrecognised one is reported as UNKNOWN
            // while data stays null.
            switch (error) {
                case "Operation not allowed":
                    status = RequestStatus.OPERATION_NOT_ALLOWED;
                    break;
                case "Network Communication":
                    status = RequestStatus.NETWORK_COMMUNICATION;
                    break;
                // Example: the error "Busy" leaves data null, so the responder receives (null,
                // BUSY).
                case "Busy":
                    status = RequestStatus.BUSY;
                    break;
                case "Network operation cancelled":
                    status = RequestStatus.CANCELLED;
                    break;
                case "Unknown error":
                    status = RequestStatus.UNKNOWN;
                    break;
                case "Invalid Parameter":
                    status = RequestStatus.INVALID_PARAMETERS;
                    break;
                default:
                    status = RequestStatus.UNKNOWN;
                    break;
            }
        }
        ((BoundingBoxResponder) callback).onResult(data, status);
    }
}
