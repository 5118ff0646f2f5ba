package com.here.automotive.sdk.mobile.internal.repository.scbe.datamodel;

/** Status for my car route */
public enum ScbeRouteStatus {
    /**
     * Same three names as ScbeConnectionStatus; Gson sends these names verbatim.
     */
    none,
    proposed,
    active;
}
