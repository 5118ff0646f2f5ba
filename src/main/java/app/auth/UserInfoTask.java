/*
 * Fetches the signed-in user's profile once the auth module's preceding step succeeds and hands a
 * SettingsSnapshot to the caller's listener. With a token file present it runs a user lookup on
 * the service's executor and lets UserInfoCallback settle the future; without one the future fails
 * at once.
 */
package app.auth;

import com.google.common.util.concurrent.SettableFuture;
import com.here.hadroid.HAService;

import app.account.GetUserTask;
import app.config.SettingsSnapshot;
import app.result.ApiException;
import app.result.Callbacks;
import app.result.ErrorCode2;
import app.result.Listener;

import java.util.concurrent.FutureTask;

public class UserInfoTask extends AuthModule.AuthCallback<Void>
{
    public final AuthModule component;
    public final Listener<SettingsSnapshot> callback;

    public UserInfoTask(AuthModule component, Listener taskFinishListener, Listener<SettingsSnapshot> callback)
    {
        component.super(taskFinishListener);

        this.component = component;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Void nothing)
    {
        SettableFuture<SettingsSnapshot> future = SettableFuture.create();

        // A missing token file counts as not logged in, so no request is made and the listener
        // receives AUTH_USER_NOT_LOGGED_IN.
        if (component.hereService.hasTokenFile())
        {
            HAService service = component.hereService;
            UserInfoCallback userInfoCallback = new UserInfoCallback(this, future);
            FutureTask task = new FutureTask<>(new GetUserTask(service, userInfoCallback));
            service.executor.execute(task);
        }
        else
        {
            future.setException(new ApiException(ErrorCode2.AUTH_USER_NOT_LOGGED_IN, "User not logged in"));
        }

        // Reached from both branches, so the listener is attached whether the lookup is still
        // pending or the future has already failed.
        Callbacks.addListenerUnknown(future, callback, "");
    }
}
