/*
 * When a result finishes, asks the fragment's car info controller for the preferred car and hands
 * that future to a CarLocationCallback. The fragment is passed as both constructor arguments.
 */
package app.planner.panel;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.here.hereautomobilecompanion.ui.common.OverlayBaseFragment;

import app.ui.callback.MainThreadExecutor;
import app.result.MainThreadListener;
import app.result.Result;

public final class CarInfoFinishListener implements MainThreadListener {
  public final OverlayBaseFragment fragment;

  public CarInfoFinishListener(OverlayBaseFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onFinish(Result result) {
    ListenableFuture carInfoFuture = fragment.carInfoController.getPreferredCar();
    CarLocationCallback callback =
        new CarLocationCallback(
            fragment, fragment);
    // Guava runs the callback through the given executor once the future completes, whether it
    // succeeds or fails.
    Futures.addCallback(
        carInfoFuture, callback, new MainThreadExecutor());
  }
}
