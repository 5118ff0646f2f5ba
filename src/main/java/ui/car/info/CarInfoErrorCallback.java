/*
 * Fragment callback for a place lookup. On success it casts the result to PlaceModel and passes it
 * to CarDetailsFragment.updateCarInfo; on failure it passes null and logs the error. The progress
 * fragment goes to the FragmentCallback base.
 */
package ui.car.info;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.here.hereautomobilecompanion.ui.car.CarDetailsFragment;

import app.ui.callback.FragmentCallback;
import app.sender.model.PlaceModel;

/** Callback when fetching {@link PlaceModel}. */
public class CarInfoErrorCallback extends FragmentCallback {

  public final CarDetailsFragment fragment;

  /**
   * Constructor for CarInfoErrorCallback.
   *
   * @param fragment the car details fragment
   */
  public CarInfoErrorCallback(CarDetailsFragment fragment, Fragment progressFragment) {
    super(progressFragment);
    this.fragment = fragment;
  }

  @Override
  public void handleSuccess(Object result, Activity activity) {
    // A result that is not a PlaceModel throws ClassCastException here.
    PlaceModel place = (PlaceModel) result;
    CarDetailsFragment.updateCarInfo(fragment, place);
  }

  @Override
  public void handleFailure(Throwable throwable, Activity activity) {
    CarDetailsFragment.updateCarInfo(fragment, null);
    Log.e("CarDetailsFragment", "onFailure: GetCarInfo", throwable);
  }
}
