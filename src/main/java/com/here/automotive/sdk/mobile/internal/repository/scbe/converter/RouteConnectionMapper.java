/*
 * Holds the LocationMapper that both route connection converters read through their
 * routeConnectionMapper field.
 */
package com.here.automotive.sdk.mobile.internal.repository.scbe.converter;

public class RouteConnectionMapper {
    public final LocationMapper locationMapper;

    public RouteConnectionMapper(LocationMapper locationMapper) {
        this.locationMapper = locationMapper;
    }
}
