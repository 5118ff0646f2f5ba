/*
 * Receives the result of an asynchronous address lookup for one place. It writes the place name
 * and the found address into the presenter's current view, or the name and "N/A" when the lookup
 * fails.
 */
package app.routeplanner.waypoint.presenter;

import android.util.Log;

import com.google.common.util.concurrent.FutureCallback;

import app.map.UiUtils;
import app.sender.model.Place2;

public class AddressCallback implements FutureCallback<String> {
    public final WayPointPresenter presenter;
    public final Place2 place;

    public AddressCallback(WayPointPresenter presenter, Place2 place) {
        this.presenter = presenter;
        this.place = place;
    }

    @Override
    public void onSuccess(String address) {
        // The view is read when the lookup completes, so the text goes to whichever view the
        // presenter holds at that time.
        WayPointView view = (WayPointView) presenter.view;
        view.setNameAndAddress(UiUtils.placeName(view.getContext(), place), address);
    }

    @Override
    public void onFailure(Throwable t) {
        Log.e("WayPointPresenter", "onFailure: Could not update address", t);
        WayPointView view = (WayPointView) presenter.view;
        view.setNameAndAddress(UiUtils.placeName(view.getContext(), place), "N/A");
    }
}
