/*
 * Starts a FetchTermsTask on the service executor after AuthModule initialisation, and routes the
 * SettingsPair or error from TermsOfServiceCallback to termsCallback.
 */
package app.auth;

import app.account.FetchTermsTask;
import app.result.Callbacks;
import app.result.Listener;

import com.google.common.util.concurrent.SettableFuture;
import com.here.hadroid.HAService;

import java.util.concurrent.FutureTask;

/**
 * Fetches the terms of service once initialisation succeeds. The result reaches termsCallback;
 * resultCallback only receives initialisation failure.
 */
public class TermsOfServiceFetch extends AuthModule.AuthCallback {

    public final Listener termsCallback;

    public final AuthModule authModule;


    public TermsOfServiceFetch(AuthModule authModule, Listener resultCallback, Listener termsCallback) {

        // The qualified super call ties this inner AuthCallback to the given module, so
        // initialisation failures reach resultCallback as AUTH_NOT_INITIALIZED.
        authModule.super(resultCallback);

        this.authModule = authModule;
        this.termsCallback = termsCallback;
    }


    @Override
    public void onSuccess(Object result) {

        SettableFuture settableFuture = SettableFuture.create();

        final HAService hereService = authModule.hereService;
        TermsOfServiceCallback termsOfServiceCallback = new TermsOfServiceCallback(this, settableFuture);

        FutureTask task = new FutureTask<>(new FetchTermsTask(hereService, termsOfServiceCallback));
        hereService.executor.execute(task);

        // The onSuccess result argument is unused; only termsCallback receives the fetch outcome.
        Callbacks.addListenerUnknown(settableFuture, termsCallback, "");
    }


}
