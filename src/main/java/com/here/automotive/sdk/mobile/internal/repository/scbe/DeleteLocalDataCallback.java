/*
 * Once connector initialisation succeeds, deletes local cars, places and routes through the
 * connector's ScbeRepository and, if a result listener was given, reports the combined outcome; an
 * initialisation failure is handled by the inherited InitCallback.onFailure.
 */
package com.here.automotive.sdk.mobile.internal.repository.scbe;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import app.geo.future.NullFunction;
import app.result.Callbacks;
import app.result.ErrorCode2;
import app.result.ErrorCodes;
import app.result.Listener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class DeleteLocalDataCallback extends ScbeRepositoryConnector.InitCallback {

    public final ScbeRepositoryConnector outer;
    public final Listener resultCallback;

    public DeleteLocalDataCallback(ScbeRepositoryConnector connector, Listener initCallback, Listener resultCallback) {
        connector.super(initCallback);
        this.outer = connector;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onSuccess(Object result) {
        ScbeRepository repository = this.outer.scbeRepository;
        Listener callback = this.resultCallback;
        List<ListenableFuture<?>> futures = new ArrayList<>();
        // A fresh single-thread executor runs the three delete tasks one after another in
        // submission order, never in parallel.
        ListeningExecutorService service = MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor());
        DeleteLocalCarsTask firstTask = new DeleteLocalCarsTask(repository);
        DeleteLocalPlacesTask secondTask = new DeleteLocalPlacesTask(repository);
        DeleteLocalRoutesTask thirdTask = new DeleteLocalRoutesTask(repository);
        futures.add(service.submit(firstTask));
        futures.add(service.submit(secondTask));
        futures.add(service.submit(thirdTask));
        // shutdown accepts no further tasks but still runs the three already queued, and lets the
        // thread end once they are done.
        service.shutdown();
        if (callback != null) {
            // allAsList fails as soon as any delete task fails; without a listener the deletes
            // still run but nobody is told the outcome.
            ListenableFuture future = Futures.transform(Futures.allAsList(futures), new NullFunction(), MoreExecutors.directExecutor());
            ErrorCode2[] codes = {ErrorCode2.LOCAL_STORAGE_OPERATION_FAILED};
            Callbacks.addListener(future, callback, new ErrorCodes(codes), "Failed to logout");
        }
    }
}
