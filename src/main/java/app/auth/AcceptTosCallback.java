/*
 * Turns the result of a terms-of-service submission into the outcome of a shared future: a
 * Completed status sets it to null, and any other status fails it with an ApiException that
 * carries the result's message.
 */
package app.auth;

import com.google.common.util.concurrent.SettableFuture;
import com.here.hadroid.HAService;

import app.account.result.Result;
import app.result.ApiException;
import app.result.ErrorCode2;

public class AcceptTosCallback implements HAService.HAMarker
{
    public final SettableFuture future;

    public AcceptTosCallback(AcceptTosTask acceptTosTask, SettableFuture future)
    {
        this.future = future;
    }

    public void onTermsAccepted(Result result)
    {
        if (result.status == Result.Status.Completed)
        {
            future.set(null);
        }
        else
        {
            future.setException(new ApiException(ErrorCode2.AUTH_ACCEPT_TOS_FAILED, "Accepting HA Terms Of Service failed: " + result.message));
        }
    }
}
