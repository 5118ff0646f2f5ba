// Stand-in for the map SDK's search ErrorCode: the outcome of a search request.
package com.here.android.mpa.search;

public enum ErrorCode {
    NONE,
    ACCEPTED,
    CANCELLED,
    INVALID_PARAMETER,
    NOT_FOUND,
    UNKNOWN
}
