/*
 * Click listener for the planner's toolbar cancel icon; it resets the presenter, the same action
 * the back button takes.
 */
package com.here.hereautomobilecompanion.ui.route.planner;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {

    public final TripPlannerActivity activity;

    public CancelClickListener(TripPlannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.presenter.reset();
    }
}
