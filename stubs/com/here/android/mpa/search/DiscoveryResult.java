// Stand-in for the map SDK's DiscoveryResult: one item of a discovery answer.
package com.here.android.mpa.search;

public abstract class DiscoveryResult {
    public enum ResultType {
        PLACE,
        DISCOVERY
    }

    public abstract ResultType getResultType();
}
