/*
 * Runs after a car sync succeeds. It queues a car-sync-in-progress status dialog through the
 * activity's handler, then asks the car info controller to refresh the preferred car. The result
 * goes to CarInfoCallback, which navigates onward or reports the error.
 */
package app.login;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.here.hereautomobilecompanion.ui.base.BaseActivity;
import com.here.hereautomobilecompanion.ui.login.HereAccountActivity;
import com.here.hereautomobilecompanion.ui.login.HereAccountActivity.LoginError;

import app.sender.model.PlaceModel;
import app.ui.callback.ActivityCallback;

public class CarSyncSuccessCallback extends ActivityCallback {

    public final HereAccountActivity.CarSyncCallbackHolder callbackHolder;

    public CarSyncSuccessCallback(HereAccountActivity.CarSyncCallbackHolder callbackHolder, BaseActivity activity) {
        super(activity);
        this.callbackHolder = callbackHolder;
    }

    @Override
    public void handleSuccess(Object result, BaseActivity activity) {
        HereAccountActivity activity1 = callbackHolder.loginActivity;
        LoginError loginError = LoginError.CAR_SYNC_IN_PROGRESS;
        activity1.handler.post(new ShowStatusDialogRunnable(this.callbackHolder.loginActivity, loginError));
        // Because of the direct executor, CarInfoCallback runs on whichever thread completes the
        // refresh future.
        ListenableFuture<PlaceModel> future = activity1.carInfoController.refreshPreferredCar(false);
        Futures.addCallback(future, new CarInfoCallback(activity1), MoreExecutors.directExecutor());
    }
}
