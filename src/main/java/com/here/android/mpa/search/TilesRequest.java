package com.here.android.mpa.search;

import android.util.Pair;

import com.nokia.maps.PlacesApi;
import com.nokia.maps.PlacesTilesRequest;
import com.nokia.maps.annotation.Internal;
import com.nokia.maps.l;
import com.nokia.maps.p0;
import com.nokia.maps.q3;

import java.util.ArrayList;
import java.util.List;

@Internal
public class TilesRequest extends Request<TilesLink> {

    public CategoryFilter categoryFilter = null;
    /**
     * Created on the first addImageDimensions call and stays null if none are added. Duplicate
     * pairs are kept in the order they were added.
     */
    private List<Pair<Integer, Integer> > imageDimensions;

    @Internal
    public TilesRequest() {
    }

    /** @hide */
    public TilesRequest (PlacesTilesRequest impl) {
        super(impl);
    }

    static {
        PlacesTilesRequest.set(new l<TilesRequest, PlacesTilesRequest>() {
            @Override
            public PlacesTilesRequest get(TilesRequest t) {
                return (PlacesTilesRequest) t.a;
            }
        }, new p0<TilesRequest, PlacesTilesRequest>() {
            @Override
            public TilesRequest a(PlacesTilesRequest impl) {
                return impl != null ? new TilesRequest(impl) : null;
            }
        });
    }

    @Internal
    public void addImageDimensions(int width, int height) {
        // Zero passes these checks; only negative values are rejected.
        q3.a(width >= 0, "Width must be a positive value");
        q3.a(height >= 0, "Height must be a positive value");
        if (imageDimensions == null) imageDimensions = new ArrayList<>();
        imageDimensions.add(new Pair<>(width, height));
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
     * @hide
     *
     */
    @Internal
    public TilesRequest setCategoryFilter(CategoryFilter filter){
        categoryFilter = filter;
        return this;
    }

    /**
     * Sets the format that will be used for rich text fields in the response.
     *
     * @param richTextFormatting the format that will be used for rich text fields in the response
     *
     * @return the request object
     */
    @Internal
    public TilesRequest setRichTextFormatting(RichTextFormatting richTextFormatting) {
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
    public TilesRequest addReference(String reference) {
        return (TilesRequest) super.addReference(reference);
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
    public TilesRequest setCollectionSize(int collectionSize) {
        return (TilesRequest) super.setCollectionSize(collectionSize);
    }

    @Override
    @Internal
    public ErrorCode execute (ResultListener<TilesLink> listener) {

        a();

        PlacesApi.n().a(d);
        // The underlying request is replaced on every execute. The parameters below must be added
        // after this line, or they would go to the replaced object.
        a = PlacesApi.n().m();

        // Image dimensions are sent only when a category filter is set. Without one they are
        // ignored.
        if (categoryFilter != null) {
            String filterString = categoryFilter.toString();
            // A null or empty filter string adds no "cat" parameter.
            if (filterString != null && ! filterString.isEmpty()) {
                a.b("cat", filterString);
            }
            if (imageDimensions != null) {
                for (Pair<Integer, Integer> dimension : imageDimensions) {
                    a.b(dimension.first, dimension.second);
                }
            }
        }
        // Must come last, so that the request sent carries every parameter added above.
        return super.execute(listener);
    }
}
