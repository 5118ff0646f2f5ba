// Stand-in for the map SDK's search Request: computes its answer from the stand-in place data
// (PlaceData) and hands it to the listener on the main looper, as the SDK does.
package com.here.android.mpa.search;

import android.os.Handler;
import android.os.Looper;

import com.here.android.mpa.common.GeoBoundingBox;
import com.nokia.maps.PlacesBaseRequest;

import java.util.ArrayList;
import java.util.List;

public abstract class Request<T> {
    /** The engine-side request, for requests the engine makes (JsonRequest). */
    PlacesBaseRequest<T> a;
    RichTextFormatting b = RichTextFormatting.PLAIN;
    GeoBoundingBox viewport;
    int collectionSize;
    private final List<String> references = new ArrayList<>();
    ErrorCode error = ErrorCode.NONE;
    private volatile boolean cancelled;

    Request() {
    }

    Request(PlacesBaseRequest<T> impl) {
        a = impl;
    }

    /** Computes the answer; sets error where the request cannot be answered. Requests made only of
     *  an engine-side request have no stand-in service behind them. */
    T answer() {
        error = ErrorCode.NOT_FOUND;
        return null;
    }

    public ErrorCode execute(final ResultListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    listener.onCompleted(null, ErrorCode.CANCELLED);
                } else {
                    T result = answer();
                    listener.onCompleted(result, error);
                }
            }
        });
        return ErrorCode.NONE;
    }

    /** The stand-in answers from local data: there is no server to send headers to. */
    public void addCustomHeader(String name, String value) {
    }

    public boolean cancel() {
        cancelled = true;
        return true;
    }

    public int getCollectionSize() {
        return collectionSize;
    }

    /** The most items an answer holds; 0 for no limit. */
    public Request<T> setCollectionSize(int collectionSize) {
        this.collectionSize = collectionSize;
        return this;
    }

    /** Opaque references the SDK passes to its server and back; the stand-in only keeps them. */
    public List<String> getReferences() {
        return references;
    }

    public Request<T> addReference(String reference) {
        references.add(reference);
        return this;
    }

    public Request<T> setMapViewport(GeoBoundingBox viewport) {
        this.viewport = viewport;
        return this;
    }
}
