// Stand-in for the map SDK's ImplLookup: finds the engine-side object of an API object.
package com.nokia.maps;

public interface ImplLookup<A, I> {
    I get(A api);
}
