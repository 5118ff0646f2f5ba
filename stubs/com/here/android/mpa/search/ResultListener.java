// Stand-in for the map SDK's ResultListener: receives the answer of a search request.
package com.here.android.mpa.search;

public interface ResultListener<T> {
    void onCompleted(T data, ErrorCode error);
}
