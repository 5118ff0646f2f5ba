// Stand-in for the map SDK's PlacesBaseRequest: the engine side of a places request, with its kind
// and connectivity mode. The stand-in search answers from its local data, so every request is
// ONLINE unless set otherwise.
package com.nokia.maps;

import com.here.android.mpa.search.Request;

import java.util.Map;
import java.util.WeakHashMap;

public class PlacesBaseRequest<T> {
    private static final Map<Request<?>, PlacesBaseRequest<?>> IMPLS = new WeakHashMap<>();
    protected PlacesConstants.PlacesRequestType requestType;
    private PlacesConstants.ConnectivityMode connectivityMode = PlacesConstants.ConnectivityMode.ONLINE;

    protected PlacesBaseRequest(long nativeptr) {
    }

    /** The engine side of a request, made on first use. */
    public static synchronized PlacesBaseRequest<?> from(Request<?> request) {
        PlacesBaseRequest<?> impl = IMPLS.get(request);
        if (impl == null) {
            impl = new PlacesBaseRequest<Object>(0L);
            IMPLS.put(request, impl);
        }
        return impl;
    }

    public PlacesConstants.ConnectivityMode getConnectivityMode() {
        return connectivityMode;
    }

    public void setConnectivityMode(PlacesConstants.ConnectivityMode connectivityMode) {
        this.connectivityMode = connectivityMode;
    }
}
