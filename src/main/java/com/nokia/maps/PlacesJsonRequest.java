/*
 * A place request whose result type is String, created only by native code through the private
 * pointer constructor, which tags it as a JSON request. toJsonRequest wraps it in the public
 * JsonRequest type, using the wrapper installed through set.
 */
package com.nokia.maps;

import com.here.android.mpa.search.JsonRequest;
import com.nokia.maps.annotation.InternalNative;

/**
 * Json implementation of a place API request.
 */
public class PlacesJsonRequest extends PlacesBaseRequest<String>{

    @InternalNative
    private PlacesJsonRequest(long nativeptr) {
        super(nativeptr);
        // Marks the request as JSON so that code reading requestType can tell it apart from other
        // request kinds.
        requestType = PlacesConstants.PlacesRequestType.JSON;
    }

    /**
     * Converts {@link PlacesJsonRequest} to {@link JsonRequest}.
     *
     * @return Converted {@link JsonRequest}.
     */
    public static JsonRequest toJsonRequest(PlacesJsonRequest request) {
        // Returns null for null. Otherwise the wrapper installed by set must already be present.
        return (request != null) ? jsonRequestWrapper.create(request) : null;
    }

    public static void set(ImplLookup<JsonRequest, PlacesJsonRequest> jsonRequestImpl, ApiWrapper<JsonRequest, PlacesJsonRequest> jsonRequestApi) {
        jsonRequestWrapper = jsonRequestApi;
    }

    static {
        ClassRegistry.register(JsonRequest.class);
    }

    private static ApiWrapper<JsonRequest, PlacesJsonRequest> jsonRequestWrapper;
}
