package app.guidance.route.model;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.DirectExecutor;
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
        TripPlannerEditor.PlanBuilder builder = model.editor.newPlanBuilder();
        // Inserts before the current last element. With 3 elements the index is 2, and with an
        // empty route it is -1.
        builder.setIndex(model.editor.route.getElements().size() - 1);
        BasePlace source = this.source;
        AddWaypointFunction addFunction = new AddWaypointFunction(builder, source);
        DirectExecutor executor = DirectExecutor.INSTANCE;
        builder.future = Futures.transformAsync(builder.future, addFunction, executor);
        return builder.build();
    }
}
