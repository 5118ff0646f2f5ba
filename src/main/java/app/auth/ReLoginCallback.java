/*
 * Maps a token-refresh response onto the SettableFuture that LoginAfterInitCallback forwards to
 * its refresh listener. A completed response with credentials yields a TokenPair, which is also
 * stored as the AuthModule session; everything else fails with AUTH_RE_LOGIN_FAILED.
 */
package app.auth;

import app.account.Credentials;
import app.account.model.Request2;
import app.account.result.PayloadResult;
import app.account.result.Result;
import app.config.TokenPair;
import app.result.ApiException;
import app.result.ErrorCode2;

import com.google.common.util.concurrent.SettableFuture;
import com.here.hadroid.HAService;

public class ReLoginCallback implements HAService.ModelVisitor
{

    /**
     * Holds the LoginAfterInitCallback; its own authModule field is the AuthModule whose session
     * receives the new pair.
     */
    public final LoginAfterInitCallback authModule;
    public final SettableFuture future;


    public ReLoginCallback(LoginAfterInitCallback authModule, SettableFuture future)
    {
        this.authModule = authModule;
        this.future = future;
    }


    @Override public <T extends Request2> void accept(PayloadResult<T> response)
    {
        final ErrorCode2 errorCode = ErrorCode2.AUTH_RE_LOGIN_FAILED;

        if (response.status == Result.Status.Completed) {

            final Credentials credentials = (Credentials) response.payload;

            if (credentials != null) {
                final TokenPair tokenPair =
                        authModule.authModule.session = new TokenPair(credentials.secret, credentials.user);
                future.set(tokenPair);
            }
            else {
                // No credentials came back: the user is logged out
                ApiException ex =
                        new ApiException(errorCode, "Token empty, user logged out");
                future.setException(ex);
            }
        }
        else {

            // A completed response with a null payload and a non-completed response share
            // AUTH_RE_LOGIN_FAILED; only the message tells them apart.
            ApiException ex = new ApiException(errorCode, "General error");
            future.setException(ex);
        }

    }


}
