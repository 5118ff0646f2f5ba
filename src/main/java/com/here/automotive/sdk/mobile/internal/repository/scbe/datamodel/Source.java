/*
 * Origin tag held in the source field of myCarPlace and myCarRoute.
 */
package com.here.automotive.sdk.mobile.internal.repository.scbe.datamodel;

public enum Source {
    none,
    car,
    companion,
    S2M;
}
