package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoBoundingBox;
import com.nokia.maps.ApiWrapper;
import com.nokia.maps.ImplLookup;
import com.nokia.maps.PlacesJsonRequest;
import com.nokia.maps.annotation.Internal;

import java.util.List;

/**
 * Request whose results are delivered as strings.
 */
@Internal
public class JsonRequest extends Request<String> {

    /**
     * @hide
     */
    public JsonRequest (PlacesJsonRequest impl) {
        // Also used by the factory registered below, which creates no wrapper for a null request.
        super(impl);
    }

    static {
        // Runs once, when this class is loaded. It registers with PlacesJsonRequest an accessor
        // from wrapper to request and a factory from request to wrapper. Before this class loads,
        // neither is registered.
        PlacesJsonRequest.set(new ImplLookup<JsonRequest, PlacesJsonRequest>() {
            @Override
            public PlacesJsonRequest get(JsonRequest t) {
                // The cast holds as long as the field was set through the constructor above.
                return (PlacesJsonRequest) t.a;
            }
        }, new ApiWrapper<JsonRequest, PlacesJsonRequest>(){
            @Override
            public JsonRequest create(PlacesJsonRequest request) {
                // A null request gives null, not a wrapper around nothing.
                return (request != null ? new JsonRequest(request) : null);
            }
        });
    }

    /**
     * @hide
     */
    @Override
    @Internal
    public int getCollectionSize() {
        return super.getCollectionSize();
    }

    /**
     * @hide
     */
    @Override
    @Internal
    public List<String> getReferences() {
        return super.getReferences();
    }

    /**
     * Returns the current rich text formatting setting for this request.
     */
    @Internal
    public RichTextFormatting getRichTextFormatting() {
        return b;
    }

    /**
     * Sets the format that will be used for rich text fields in the response.
     *
     * @param richTextFormatting the format that will be used for rich text fields in the response
     *
     * @return the request object
     */
    @Internal
    public JsonRequest setRichTextFormatting(RichTextFormatting richTextFormatting) {
        this.b = richTextFormatting;
        return this;
    }

    /**
     * Adds a request reference to a result in a result collection.
     *
     * @param reference an opaque string to be passed from the request to the server and back to
     *                  the client unchanged
     *
     * @return the request object
     */
    @Override
    @Internal
    public JsonRequest addReference(String reference) {
        // Overridden only to narrow the return type so chained calls stay typed as JsonRequest.
        // The cast relies on the superclass returning this.
        return (JsonRequest) super.addReference(reference);
    }

    /**
     * Sets the size of the result collection returned in the response.
     *
     * @param collectionSize the size of the result collection returned in the response
     *
     * @return the request object
     */
    @Override
    @Internal
    public JsonRequest setCollectionSize(int collectionSize) {
        return (JsonRequest) super.setCollectionSize(collectionSize);
    }

    /**
     * Sets map viewport information for the request.
     *
     * @param viewport geo bounding box describing the map viewport
     *
     * @return the request object
     */
    @Override
    @Internal
    public JsonRequest setMapViewport(GeoBoundingBox viewport) {
        return (JsonRequest) super.setMapViewport(viewport);
    }
}
