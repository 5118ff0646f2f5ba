package app.config;

import app.result.Listener;

/**
 * The account sign-in service as the controllers see it: logs a user in and reports the token pair.
 */
public interface AuthListener {

    void login(String username, String password, Listener<TokenPair> resultCallback);
}
