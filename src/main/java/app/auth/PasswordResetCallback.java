/*
 * Maps the update-user response from UpdateUserCallback onto its SettableFuture. Success completes
 * it with null, response.code 401600 fails it with AUTH_ACCOUNT_FOR_PWD_RESET_NOT_FOUND, and any
 * other failure gives CONNECTION_TIMEOUT; both failures carry the response message.
 */
package app.auth;

import app.account.model.Request2;
import app.account.result.PayloadResult;
import app.account.result.Result;
import app.result.ApiException;
import app.result.ErrorCode2;

import com.google.common.util.concurrent.SettableFuture;
import com.here.hadroid.HAService;

public class PasswordResetCallback implements HAService.ModelVisitor
{

    public final SettableFuture future;


    /**
     * The UpdateUserCallback argument is not kept.
     */
    public PasswordResetCallback(UpdateUserCallback updateUserCallback, SettableFuture future)
    {
        this.future = future;
    }


    @Override public <T extends Request2> void accept(PayloadResult<T> response)
    {
        ApiException ex = null;

        if (response.status == Result.Status.Completed) {
            future.set(null);
        }
        else if (response.code == 401600) {
            ex = new ApiException(
                    ErrorCode2.AUTH_ACCOUNT_FOR_PWD_RESET_NOT_FOUND, response.message);
        }
        else {
            ex = new ApiException(
                    ErrorCode2.CONNECTION_TIMEOUT, response.message);
        }

        if (ex != null)
            future.setException(ex);
    }


}
