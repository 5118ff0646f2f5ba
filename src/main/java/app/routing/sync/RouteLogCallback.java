package app.routing.sync;

import com.google.common.util.concurrent.FutureCallback;

import java.util.List;

/**
* Callback that ignores the outcome of storing the excess routes.
*/
public class RouteLogCallback implements FutureCallback<List<Object>> {

    public RouteLogCallback(RouteRepository2 repository2) {
    }

    /**
     * Both outcomes are ignored, so a failed store of excess routes goes unnoticed.
     */
    @Override
    public void onSuccess(final List<Object> input) {
    }

    @Override
    public void onFailure(final Throwable t) {
    }
}
