/*
 * Turns a login task's response into the outcome of the SettableFuture that login() forwards to
 * its listener. A completed response becomes a TokenPair, which is also stored as the AuthModule
 * session. Any other response becomes an ApiException, with its code chosen from the status, the
 * HTTP status code, response.code and, for a 400, the parsed error body.
 */
package app.auth;

import app.account.Credentials;
import app.account.model.Request2;
import app.account.result.ErrorResponse;
import app.account.result.PayloadResult;
import app.account.result.Result;
import app.config.TokenPair;
import app.result.ApiException;
import app.result.ErrorCode2;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.SettableFuture;
import com.here.hadroid.HAService;

import java.util.Iterator;

import org.json.JSONException;

public class LoginCallback implements HAService.ModelVisitor
{

    /**
     * The AuthCallback that started the login, used only to reach its AuthModule.
     */
    public final AuthModule.AuthCallback authCallbackOwner;
    public final SettableFuture future;


    public LoginCallback(AuthModule.AuthCallback authCallback, SettableFuture future)
    {
        this.authCallbackOwner = authCallback;
        this.future = future;
    }


    @Override public <T extends Request2> void accept(PayloadResult<T> response)
    {
        final ErrorCode2 errorCode = ErrorCode2.AUTH_LOGIN_FAILED;
        final ErrorCode2 connectionTimeout = ErrorCode2.CONNECTION_TIMEOUT;

        if (response.status == Result.Status.Completed) {
            final Credentials credentials = (Credentials) response.payload;
            // Built from credentials.secret and credentials.user; the same object is both stored
            // as session and delivered.
            final TokenPair tokenPair =
                    authCallbackOwner.getAuthModule().session = new TokenPair(credentials.secret, credentials.user);
            future.set(tokenPair);
        }
        else {
            ApiException ex;

            // Status ordinal 2 carries an HTTP status code, ordinal 3 means the connection timed out
            switch (response.status.ordinal()) {

                // The checks run in order, and 902 is compared against response.code, not
                // statusCode. So statusCode 401 with code 902 gives AUTH_INVALID_CREDENTIALS,
                // while statusCode 500 with code 902 gives a timeout. Other status codes fall to
                // AUTH_LOGIN_FAILED.
                case 2:
                    if (response.statusCode == 401) {
                        ex = new ApiException(ErrorCode2.AUTH_INVALID_CREDENTIALS,
                                "Invalid user credentials");
                    }
                    else if (response.statusCode == 412) {
                        ex = new ApiException(ErrorCode2.AUTH_TERMS_ACCEPTANCE_REQUIRED,
                                "Terms of Service need to be accepted");
                    }
                    else if (response.code == 902) {
                        ex = new ApiException(connectionTimeout, "Connection timed out");
                    }
                    else if (response.statusCode == 400) {
                        Preconditions.checkNotNull(response, "loginResponse must not be null");

                        // Parse the error body once and cache it on the response
                        ErrorResponse errorResponse = null;
                        // Only an Error status gets parsed; any other status clears the cached
                        // errors. An already cached ErrorResponse is reused. A missing url, a
                        // parse exception or a result with no errorJson each clear the cache and
                        // leave errorResponse null.
                        if (response.status != Result.Status.Error) {
                            response.errors = null;
                        }
                        else if (response.errors != null) {
                            errorResponse = response.errors;
                        }
                        else if (response.url == null || response.url.isEmpty()) {
                            response.errors = null;
                        }
                        else {
                            try {
                                ErrorResponse parsed = new ErrorResponse(response.url);
                                if (parsed.errorJson == null) {
                                    response.errors = null;
                                }
                                else {
                                    response.errors = parsed;
                                    errorResponse = parsed;
                                }
                            } catch (Exception e) {
                                response.errors = null;
                            }
                        }

                        boolean isInvalidInput = false;

                        if (errorResponse != null) {
                            // Scans entries until one holds an int errorCode of 400240 or 400203;
                            // entries that are not objects, or lack an int errorCode, leave
                            // errorInt at 0. Example: one entry with errorCode 400203 gives
                            // AUTH_ILLEGAL_USER_ID, while only other codes or no parsed body give
                            // NETWORK_INVALID_REQUEST.
                            Iterator<String> keys = errorResponse.errorJson.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();

                                int errorInt = 0;
                                try {
                                    errorInt = errorResponse.errorJson.getJSONObject(key).getInt("errorCode");
                                } catch (JSONException ignore) {
                                }

                                if (400240 == errorInt || 400203 == errorInt) {
                                    isInvalidInput = true;
                                    break;
                                }
                            }
                        }

                        if (isInvalidInput) {
                            ex = new ApiException(
                                    ErrorCode2.AUTH_ILLEGAL_USER_ID,
                                    "User id was invalid");
                        }
                        else {
                            ex = new ApiException(ErrorCode2.NETWORK_INVALID_REQUEST, "Invalid network request");
                        }
                    }
                    else {
                        ex = new ApiException(errorCode, "Login failed");
                    }
                    break;

                case 3:
                    ex = new ApiException(connectionTimeout, "Connection timed out");
                    break;

                // Any non-completed status other than ordinals 2 and 3 reports AUTH_LOGIN_FAILED.
                default:
                    ex = new ApiException(errorCode, "Login failed");
                    break;
            }

            future.setException(ex);
        }
    }


}
