/*
 * Turns the outcome of a repository connection future into a Result for a Listener: success passes
 * the PlaceRepository along with status SUCCESS, and failure wraps the throwable in an
 * ApiException.
 */
package com.here.automotive.sdk.mobile.internal.repository.scbe;

import com.google.common.util.concurrent.FutureCallback;

import places.category.PlaceRepository;
import app.result.ApiException;
import app.result.ErrorCode2;
import app.result.Listener;
import app.result.Result;

public class ConnectResultCallback implements FutureCallback {

    public final Listener callback;

    public ConnectResultCallback(ScbeRepositoryConnector connector, Listener callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Throwable throwable) {
        // Any failure is reported as LOCAL_STORAGE_OPERATION_FAILED, with the original throwable
        // kept as the cause.
        ApiException result = new ApiException(ErrorCode2.LOCAL_STORAGE_OPERATION_FAILED, "Connecting repository failed, reason:", throwable);
        Result failure = new Result(result);
        this.callback.onFinish(failure);
    }

    @Override
    public void onSuccess(Object value) {
        PlaceRepository repository = (PlaceRepository) value;
        Result success = new Result(Result.Status.SUCCESS, repository);
        this.callback.onFinish(success);
    }
}
