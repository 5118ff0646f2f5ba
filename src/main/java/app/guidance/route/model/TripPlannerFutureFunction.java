/*
 * Async step that adds a place as a waypoint of the trip planner route once the future it is
 * chained on completes; the input value is ignored. It opens an edit on the model's editor, marks
 * the waypoint slot, chains AddWaypointFunction onto the edit's chain and returns the future
 * obtained by committing the edit.
 */
package app.guidance.route.model;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.MoreExecutors;
import java.util.concurrent.Executor;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.here.hereautomobilecompanion.controller.route.TripPlannerEditor;
import com.here.hereautomobilecompanion.ui.route.planner.TripPlannerModel;

import app.place.model.BasePlace;
import app.route.task.AddWaypointFunction;

public class TripPlannerFutureFunction implements AsyncFunction {

    public final TripPlannerModel model;
    public final BasePlace source;

    public TripPlannerFutureFunction(TripPlannerModel model, BasePlace source) {
        this.model = model;
        this.source = source;
    }

    @Override
    public ListenableFuture apply(Object input) {
        TripPlannerEditor.Editor builder = model.editor.beginEdit();
        // Inserts before the current last element, whose leg then starts at the new stop. With 3
        // elements the index is 2, and with an empty route it is -1.
        builder.markWaypointChanged(model.editor.route.getElements().size() - 1);
        BasePlace source = this.source;
        AddWaypointFunction addFunction = new AddWaypointFunction(builder, source);
        Executor executor = MoreExecutors.directExecutor();
        // With the direct executor, the add step runs on whichever thread completes the earlier
        // step of the chain, with no switch to another thread.
        builder.chain = Futures.transformAsync(builder.chain, addFunction, executor);
        return builder.commit();
    }
}
