/*
 * Three states stored in RouteConnection.connectionStatus, which myCarRoute.toString prints by
 * constant name.
 */
package com.here.automotive.sdk.mobile.internal.repository.scbe.datamodel;

public enum ScbeConnectionStatus {
    none,
    proposed,
    active;
}
