/*
 * Wraps a PlacesTilesLink and ties the two types together. The static block passes
 * PlacesTilesLink.a two callbacks: one returns a TilesLink's wrapped object, and the other wraps a
 * non-null PlacesTilesLink in a new TilesLink, giving null for null. getDiscoveryResults forwards
 * its arguments to the wrapped object and returns its ErrorCode.
 */
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoBoundingBox;
import com.nokia.maps.PlacesTilesLink;
import com.nokia.maps.annotation.Internal;
import com.nokia.maps.l;
import com.nokia.maps.p0;

@Internal
public class TilesLink {
    private final PlacesTilesLink placesLink;

    /**
     * Private, so instances come only from the wrapping callback in the static block.
     */
    private TilesLink(PlacesTilesLink impl) {
        placesLink = impl;
    }

    static {
        PlacesTilesLink.a(new l<TilesLink, PlacesTilesLink>() {
            @Override public PlacesTilesLink get(TilesLink t) {
                return getPlacesLink(t);
            }
        }, new p0<TilesLink, PlacesTilesLink>() {
            @Override public TilesLink a(PlacesTilesLink impl) {
                return impl != null ? new TilesLink(impl) : null;
            }
        });
    }

    public static PlacesTilesLink getPlacesLink(TilesLink impl) {
        return impl.placesLink;
    }

    @Internal
    public ErrorCode getDiscoveryResults(GeoBoundingBox viewport, double rectangleSizeScale,
            ResultListener<DiscoveryResultPage> listener) {
        return placesLink.a(viewport, rectangleSizeScale, listener);
    }
}
