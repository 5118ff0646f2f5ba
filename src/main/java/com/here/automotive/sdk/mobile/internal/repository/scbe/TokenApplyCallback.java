/*
 * Applies a new token pair through setToken once connector initialisation succeeds; a failed
 * initialisation is reported to the listener by InitCallback.onFailure instead, and the token is
 * not applied.
 */
package com.here.automotive.sdk.mobile.internal.repository.scbe;

import app.config.TokenPair;
import app.result.Listener;

public class TokenApplyCallback extends ScbeRepositoryConnector.InitCallback {

    public final ScbeRepositoryConnector outer;
    public final TokenPair token;

    public TokenApplyCallback(ScbeRepositoryConnector connector, Listener callback, TokenPair token) {
        connector.super(callback);
        this.outer = connector;
        this.token = token;
    }

    @Override
    public void onSuccess(Object result) {
        this.outer.setToken(this.token);
    }
}
