/*
 * Completion handler for a trip planner save. On failure the presenter shows the save error. On
 * success it queues a HideProgressTask on the UI, starts a route sync through the routes
 * provider's route module, and clears the editor's route. The sync outcome is delivered to a
 * SyncResultCallback, with "Synchronizing routes failed" passed to Callbacks alongside it.
 */
package app.guidance.route.model;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.FutureCallback;
import com.here.automotive.sdk.mobile.providers.RoutesProvider;
import com.here.hereautomobilecompanion.ui.route.planner.TripPlannerActivity;
import com.here.hereautomobilecompanion.ui.route.planner.TripPlannerModel;
import com.here.hereautomobilecompanion.ui.route.planner.TripPlannerPresenter;

import app.result.Callbacks;

public class SyncRoutesCallback implements FutureCallback<Void> {
    public final TripPlannerPresenter presenter;

    public SyncRoutesCallback(TripPlannerPresenter tripPlannerPresenter) {
        presenter = tripPlannerPresenter;
    }

    @Override
    public void onFailure(Throwable t) {
        presenter.showError(TripPlannerActivity.RouteErrorType.SAVE_ERROR);
    }

    @Override
    public void onSuccess(Void result) {
        presenter.postUiJob(new HideProgressTask(this));
        TripPlannerModel model = presenter.model;
        RoutesProvider routesProvider = model.routesProvider;
        SyncResultCallback resultCallback = new SyncResultCallback(model);
        Preconditions.checkNotNull(resultCallback, "resultCallback must not be null");
        Callbacks.addListenerUnknown(routesProvider.routeModule.syncRoute(true), resultCallback, "Synchronizing routes failed");
        // The route is cleared as soon as the sync has been started, without waiting for its
        // result.
        presenter.model.editor.setRoute(null);
    }
}
