/*
 * Brings up the SDK for a token pair. It picks a service environment from the app's manifest
 * metadata and its Korea flag. Then either it starts the map engine with a new repository
 * connector, or, if initialization is already pending or done, it hands its callback to
 * RepositoryHolder.initialize2. The pending flag on RepositoryHolder.initResult decides which path
 * a caller takes. The returned future is initFuture transformed by a ConstantFunction built from
 * the token pair.
 */
package app.controller.auth;

import android.content.Context;
import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.common.ApplicationContext;
import com.here.android.mpa.common.MapEngine;
import com.here.automotive.sdk.mobile.internal.repository.scbe.ScbeRepositoryConnector;
import com.here.hereautomobilecompanion.application.CompanionApp;

import app.config.TokenPair;
import app.geo.future.ConstantFunction;
import app.geo.future.ResettableFuture;
import app.repository.init.EngineInitListener;
import app.repository.init.RepositoryHolder;
import app.result.Environment;
import app.result.FutureListener;
import app.util.DeviceIds;

public final class SdkInitializer implements AsyncFunction<TokenPair, TokenPair> {
    public static final SdkInitializer INSTANCE = new SdkInitializer();

    @Override
    public final ListenableFuture<TokenPair> apply(TokenPair input) {
        String logTag;
        TokenPair tokenPair = input;
        SettableFuture initFuture = SettableFuture.create();
        Context appContext = CompanionApp.appContext;
        // The Korea flag switches each named environment to its Korea variant, so one metadata
        // value maps to two possible environments.
        boolean koreaVersion = CompanionApp.isKorea(appContext);
        Environment env;
        Bundle metaData = DeviceIds.getMetaData(appContext);
        // Missing metadata or a missing key yields the empty string, which reaches the default
        // case. For example, "qa" on a Korea build gives QA_KOREA, and no key gives STAGING or
        // STAGING_KOREA.
        String envString = metaData != null ? metaData.getString("com.here.app.environment", "") : "";
        // Unknown environments fall back to staging
        switch (envString) {
            case "prd":
                env = koreaVersion
                        ? Environment.PRODUCTION_KOREA
                        : Environment.PRODUCTION;
                break;
            case "qa":
                env = koreaVersion
                        ? Environment.QA_KOREA
                        : Environment.QA;
                break;
            case "staging":
                env = koreaVersion
                        ? Environment.STAGING_KOREA
                        : Environment.STAGING;
                break;
            default:
                env = koreaVersion
                        ? Environment.STAGING_KOREA
                        : Environment.STAGING;
        }

        FutureListener callback = new FutureListener(initFuture);
        logTag = RepositoryHolder.LOG_TAG;
        (new StringBuilder("initialize(); input = ")).append(tokenPair).toString();

        // Every switch branch assigns env, and callback is freshly built, so only appContext and
        // tokenPair can trip these checks.
        Preconditions.checkNotNull(appContext, "appContext must not be null");
        Preconditions.checkNotNull(tokenPair, "token must not be null");
        Preconditions.checkNotNull(env, "environment must not be null");
        Preconditions.checkNotNull(callback, "callback must not be null");

        ResettableFuture holderInitFuture = RepositoryHolder.initResult;
        boolean alreadyPending;
        // Test-and-set under the future's monitor: the flag always becomes true, so of several
        // callers that race here, only the one that finds it clear gets alreadyPending false.
        synchronized (holderInitFuture) {
            alreadyPending = holderInitFuture.pending;
            holderInitFuture.pending = true;
        }

        initialize:
        {
            if (!alreadyPending) {
                boolean done;
                synchronized (holderInitFuture) {
                    // Even that first caller skips the engine start if the holder's future has
                    // already completed; it then joins through initialize2 like the other callers.
                    done = holderInitFuture.future.isDone();
                }

                if (!done) {
                    // The connector is stored on RepositoryHolder and also handed to the engine's
                    // init listener, together with the callback that owns initFuture.
                    ScbeRepositoryConnector connector = new ScbeRepositoryConnector(appContext, tokenPair, env);
                    synchronized (RepositoryHolder.class) {
                        Preconditions.checkNotNull(appContext, "appContext must not be null");
                        Preconditions.checkNotNull(connector, "repositoryConnector must not be null");
                        Preconditions.checkNotNull(callback, "callback must not be null");
                        RepositoryHolder.connector = connector;
                        MapEngine.getInstance().init(new ApplicationContext(appContext), new EngineInitListener(callback, connector));
                        // Leaving the labelled block here skips initialize2; every other path
                        // through the block reaches it.
                        break initialize;
                    }
                }
            }

            // Initialization already started or finished
            RepositoryHolder.initialize2(callback);
        }

        // If initFuture fails, ConstantFunction is not applied and the returned future fails with
        // the same cause.
        return Futures.transform(initFuture, new ConstantFunction(tokenPair), MoreExecutors.directExecutor());
    }
}
