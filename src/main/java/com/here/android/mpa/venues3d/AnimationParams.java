/*
 * Exposes the center, tilt and zoom level of a wrapped AnimationParamsImpl, reading them from it
 * on every call rather than caching them. The static block passes AnimationParamsImpl.set two
 * callbacks: one returns a wrapper's impl, and the other wraps a non-null impl, giving null for
 * null.
 */
package com.here.android.mpa.venues3d;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.AnimationParamsImpl;
import com.nokia.maps.annotation.Internal;
import com.nokia.maps.l;
import com.nokia.maps.p0;

@Internal
public final class AnimationParams {
    /**
     * Public and reassignable; if it is null, each getter throws NullPointerException.
     */
    public AnimationParamsImpl impl = null;

    static {
        AnimationParamsImpl.set(new l<AnimationParams, AnimationParamsImpl>() {
            @Override
            public AnimationParamsImpl get(AnimationParams t) {
                return t.impl;
            }
        }, new p0<AnimationParams, AnimationParamsImpl>() {
            @Override
            public AnimationParams a(AnimationParamsImpl impl) {
                return impl != null ? new AnimationParams(impl) : null;
            }
        });
    }

    public AnimationParams(AnimationParamsImpl impl) {
        this.impl = impl;
    }

    public GeoCoordinate getCenter() {
        return impl.getCenter();
    }

    public float getTilt() {
        return impl.getTilt();
    }

    public float getZoomLevel() {
        return impl.getZoomLevel();
    }
}
