// Stand-in for the map SDK's PlaceRequest: the details of one data place, looked up by its id
// (or sharing id); an unknown id answers NOT_FOUND.
package com.here.android.mpa.search;

public class PlaceRequest extends Request<Place> {
    private final String id;

    /** idType is "sharing" for a sharing id; the stand-in data uses one id for both. */
    public PlaceRequest(String idType, String id) {
        this.id = id;
    }

    public PlaceRequest addImageDimensions(int width, int height) {
        return this;
    }

    public PlaceRequest setRichTextFormatting(RichTextFormatting formatting) {
        b = formatting;
        return this;
    }

    @Override
    Place answer() {
        for (Place place : PlaceData.places()) {
            if (place.getId().equals(id)) {
                return place;
            }
        }
        error = ErrorCode.NOT_FOUND;
        return null;
    }
}
