/*
 * Listener for the outcome of a route synchronization that stores in the app context's flag
 * whether it failed. Any status other than SUCCESS, such as an error, sets the flag to true. A
 * SUCCESS result sets it back to false.
 */
package app.guidance.route.model;

import com.here.hereautomobilecompanion.application.CompanionAppContext;
import com.here.hereautomobilecompanion.ui.route.planner.TripPlannerModel;

import app.repository.init.SyncResult;
import app.result.Listener;
import app.result.Result;

public class SyncResultCallback implements Listener<SyncResult> {
    public final TripPlannerModel model;

    public SyncResultCallback(TripPlannerModel tripPlannerModel) {
        model = tripPlannerModel;
    }

    @Override
    public void onFinish(Result<SyncResult> result) {
        boolean failed = false;
        CompanionAppContext companionAppContext = model.appContext;
        if (result.status != Result.Status.SUCCESS) {
            failed = true;
        }
        companionAppContext.flag.set(failed);
    }
}
