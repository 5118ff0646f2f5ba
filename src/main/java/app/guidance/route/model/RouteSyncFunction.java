/*
 * Async step that ignores its input and activates the trip planner editor's current route. It
 * returns a settable future that nothing here completes. Instead the future goes to a
 * LoggingFutureCallback together with the editor, and that callback is passed to the route's
 * activate call. Downstream transforms wait on that callback.
 */
package app.guidance.route.model;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.here.automotive.sdk.mobile.internal.module.RouteEditor;
import com.here.hereautomobilecompanion.controller.route.TripPlannerEditor;
import com.here.hereautomobilecompanion.ui.route.planner.TripPlannerModel;

import app.route.task.LoggingFutureCallback;
import app.routing.transit.RouteTag;

public class RouteSyncFunction implements AsyncFunction<Void, Void> {
    public final TripPlannerModel model;

    public RouteSyncFunction(TripPlannerModel tripPlannerModel) {
        model = tripPlannerModel;
    }

    @Override
    public ListenableFuture<Void> apply(Void ignored) {
        TripPlannerEditor editor = model.editor;
        SettableFuture<Void> future = SettableFuture.create();
        // The route's tag must be a RouteEditor, or the cast at the activate call throws
        // ClassCastException.
        RouteTag routeEditor = editor.route.getTag();
        LoggingFutureCallback callback = new LoggingFutureCallback(editor, future);
        ((RouteEditor) routeEditor).activate(false, callback);
        return future;
    }
}
