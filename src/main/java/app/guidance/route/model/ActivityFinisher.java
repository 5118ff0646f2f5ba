/*
 * Runnable that ends the trip planner activity, first setting its result to RESULT_FIRST_USER so
 * the calling activity's onActivityResult receives that code.
 */
package app.guidance.route.model;

import android.app.Activity;

import com.here.hereautomobilecompanion.ui.route.planner.TripPlannerActivity;

public class ActivityFinisher implements Runnable {

    public final TripPlannerActivity activity;

    public ActivityFinisher(TripPlannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setResult(Activity.RESULT_FIRST_USER);
        activity.finish();
    }
}
