/*
 * Runs once the auth module's preceding step succeeds, then submits terms-of-service acceptance
 * with the service's access key pair on the service's executor. An AcceptTosCallback bridges the
 * submission's result into a future whose outcome goes to the caller's listener.
 */
package app.auth;

import com.google.common.util.concurrent.SettableFuture;
import com.here.hadroid.HAService;

import app.account.TosSubmitTask;
import app.result.Callbacks;
import app.result.Listener;

import java.util.concurrent.FutureTask;

public class AcceptTosTask extends AuthModule.AuthCallback<Void>
{
    public final AuthModule component;
    public final Listener callback;

    public AcceptTosTask(AuthModule component, Listener taskFinishListener, Listener callback)
    {
        // The qualified super call is needed because AuthCallback is an inner class of AuthModule,
        // so each task is bound to that module instance.
        component.super(taskFinishListener);

        this.component = component;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Void nothing)
    {
        SettableFuture future = SettableFuture.create();
        HAService service = component.hereService;
        AcceptTosCallback acceptTosCallback = new AcceptTosCallback(this, future);
        // Submit the terms-of-service acceptance on the service's executor
        FutureTask task = new FutureTask<>(new TosSubmitTask(service, acceptTosCallback, service.accessKeyId, service.accessKeySecret));
        service.executor.execute(task);
        Callbacks.addListenerUnknown(future, callback, "");
    }
}
