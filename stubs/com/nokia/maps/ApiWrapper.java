// Stand-in for the map SDK's ApiWrapper: makes the API object for an engine-side object.
package com.nokia.maps;

public interface ApiWrapper<A, I> {
    A create(I impl);
}
