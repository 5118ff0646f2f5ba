/*
 * Sends an update-user request through UpdateUserTask on the service executor once AuthModule is
 * initialised. PasswordResetCallback interprets the response, so success reaches updateCallback as
 * null and failures arrive as AUTH_ACCOUNT_FOR_PWD_RESET_NOT_FOUND or CONNECTION_TIMEOUT.
 */
package app.auth;

import app.account.UpdateUserTask;
import app.result.Callbacks;
import app.result.Listener;

import com.google.common.util.concurrent.SettableFuture;
import com.here.hadroid.HAService;
import com.here.hadroid.dataobject.UserObjectTransport;

import java.util.concurrent.FutureTask;

/**
 * After initialisation, sends an update-user request for username. Its success or failure reaches
 * updateCallback; resultCallback only gets initialisation failure.
 */
public class UpdateUserCallback extends AuthModule.AuthCallback {

    public final String username;

    public final Listener updateCallback;

    public final AuthModule authModule;


    public UpdateUserCallback(AuthModule authModule, Listener resultCallback, String username, Listener updateCallback) {

        // The qualified super call binds this inner AuthCallback to the module; initialisation
        // failures reach resultCallback as AUTH_NOT_INITIALIZED.
        authModule.super(resultCallback);

        this.authModule = authModule;
        this.username = username;
        this.updateCallback = updateCallback;
    }


    @Override
    public void onSuccess(Object result) {

        SettableFuture settableFuture = SettableFuture.create();

        final HAService hereService = authModule.hereService;

        PasswordResetCallback passwordResetCallback = new PasswordResetCallback(this, settableFuture);
        // The request carries the username plus the client access key pair that
        // HAServiceConnection copied onto the service.
        UserObjectTransport transport =
                new UserObjectTransport(username, hereService.accessKeyId, hereService.accessKeySecret);

        FutureTask task = new FutureTask<>(new UpdateUserTask(hereService, transport, passwordResetCallback));
        hereService.executor.execute(task);

        Callbacks.addListenerUnknown(settableFuture, updateCallback, "");
    }

}
