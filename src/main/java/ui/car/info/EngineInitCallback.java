/*
 * Once engine initialisation succeeds, asks the PositionTracker singleton for the status of any
 * location provider. It hides the distance view when that status is DISABLED and shows it
 * otherwise. A failure is only logged, leaving the view as it was.
 */
package ui.car.info;

import android.util.Log;
import android.view.View;

import com.google.common.util.concurrent.FutureCallback;
import com.here.hereautomobilecompanion.ui.car.CarDetailsFragment;

import app.controller.PositionTracker;
import location.listener.LocationSource;

/** Callback for init engine result. */
public class EngineInitCallback implements FutureCallback<Object> {
  public final CarDetailsFragment fragment;

  /**
   * Constructor for EngineInitCallback.
   *
   * @param fragment fragment
   */
  public EngineInitCallback(CarDetailsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(Object result) {
    LocationSource.Status2 status =
        ((PositionTracker) PositionTracker.Holder.INSTANCE)
            .getServiceStatus(LocationSource.Provider2.ANY);
    fragment.distanceView.setVisibility(
        status == LocationSource.Status2.DISABLED ? View.GONE : View.VISIBLE);
  }

  @Override
  public void onFailure(Throwable t) {
    Log.e("CarDetailsFragment", "Init engine fail", t);
  }
}
