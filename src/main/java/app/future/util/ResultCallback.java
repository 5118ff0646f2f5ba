/*
 * Adapts a Void future's completion to a Listener: success reports a SUCCESS Result, while failure
 * passes an ApiException through and wraps any other throwable in an UNKNOWN ApiException carrying
 * the stored message.
 */
package app.future.util;

import com.google.common.util.concurrent.FutureCallback;

import app.result.ApiException;
import app.result.Callbacks;
import app.result.ErrorCode2;
import app.result.Listener;
import app.result.Result;

public final class ResultCallback implements FutureCallback<Void>
{
    public final Listener callback;
    /**
     * Only used as the description of UNKNOWN errors built from failures that are not
     * ApiExceptions.
     */
    public final String message;
    
    public ResultCallback(Listener cb, String msg) {
        this.callback = cb;
        this.message = msg;

    }
    @Override
    public void onFailure(Throwable t)
    {
        t =  Callbacks.unwrap(t); 
        if (t instanceof ApiException)
        {
            callback.onFinish(new Result<Void>((ApiException)t));
        }
        else
        {
            callback.onFinish(new Result<Void>(new ApiException(ErrorCode2.UNKNOWN, message, t)));
        }
    }
    @Override
    public void onSuccess(Void result)
    {
        callback.onFinish(new Result<Void>(Result.Status.SUCCESS));
    }
    
}
