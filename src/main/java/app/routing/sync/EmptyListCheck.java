package app.routing.sync;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import app.result.ApiException;
import app.result.ErrorCode2;
import app.user.provider.StringListener;

import java.util.List;

/*
 * Checks if the incoming list is empty.
 * If not, it will trigger preferred-car synchronization operation, otherwise reports the error
 * and fails carsFuture with it.
 */
public class EmptyListCheck implements AsyncFunction {
    public final CarManager carManager;
    public final Throwable regFailure;

    public EmptyListCheck(CarManager carManager, Throwable regFailure) {
        this.carManager = carManager;
        this.regFailure = regFailure;
    }

    @Override // com.google.common.util.concurrent.AsyncFunction
    public ListenableFuture apply(Object input) {
        List carList = (List) input;
        ListenableFuture updateFuture2;
        if (carList.isEmpty()) {
            ApiException notFound = new ApiException(ErrorCode2.NO_CAR_FOUND, "Empty car list");
            // The status listener hears no car key first, before carsFuture fails.
            StringListener listener = carManager.preferredCarListener.get();
            if (listener != null) {
                listener.onResult(null);
            }
            carManager.carsFuture.setException(notFound);
            // The caller gets a future failed with regFailure, while carsFuture and the error
            // listener get the not-found error.
            updateFuture2 = Futures.immediateFailedFuture(this.regFailure);
        } else {
            // Car state is applied before carsFuture is set, so callbacks run by set() already see
            // the applied state.
            CarManager.applyCarState(carManager, carList, false);
            carManager.carsFuture.set(carList);
            updateFuture2 = Futures.transformAsync(CarManager.updatePreferredCar(carManager, carList), new FailureForwarder(this), MoreExecutors.directExecutor());
        }
        return updateFuture2;
    }
}
