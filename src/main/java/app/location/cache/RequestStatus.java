/*
 * Lookup outcomes; only NONE results are cached, and cache hits report NONE.
 */
package app.location.cache;

public enum RequestStatus {
    BUSY,

    CANCELLED,

    INVALID_PARAMETERS,

    NETWORK_COMMUNICATION,

    OPERATION_NOT_ALLOWED,

    UNKNOWN,

    NONE
}
