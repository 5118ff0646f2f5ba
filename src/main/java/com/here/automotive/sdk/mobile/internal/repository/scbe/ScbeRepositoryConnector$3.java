package com.here.automotive.sdk.mobile.internal.repository.scbe;

import app.config.TokenPair;
import app.result.Listener;

/**
 * Once init succeeds, applies the stored token pair. The listener is told only about init failure.
 */
public class ScbeRepositoryConnector$3 extends ScbeRepositoryConnector.InitCallback {

    public final ScbeRepositoryConnector outer;
    public final TokenPair token;

    public ScbeRepositoryConnector$3(ScbeRepositoryConnector connector, Listener callback, TokenPair token) {
        connector.super(callback);
        this.outer = connector;
        this.token = token;
    }

    @Override
    public void onSuccess(Object result) {
        this.outer.setToken(this.token);
    }
}
