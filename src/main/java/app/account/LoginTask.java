/*
 * Runs a login through HAClient.login and turns the response into Credentials holding the access
 * token, user id and provider. HAClient.login has already saved the token data by the time a
 * Completed result arrives here, so this task only maps and reports it. A failed login is returned
 * without a payload, and the listener, if set, receives the same object that call returns.
 */
package app.account;

import com.here.hadroid.HAService;
import com.here.hadroid.dataobject.LoginObjectTransport;

import app.account.result.PayloadResult;
import app.account.result.Result;

import java.util.concurrent.Callable;

public class LoginTask implements Callable<PayloadResult<Credentials>> {
    public final HAService service;
    public final LoginObjectTransport transport;
    public final HAService.ModelVisitor listener;

    public LoginTask(HAService service, LoginObjectTransport transport, HAService.ModelVisitor listener){
        this.service = service;
        this.transport = transport;
        this.listener = listener;
    }

    @Override
    public PayloadResult<Credentials> call() {
        PayloadResult<Credentials> rtn = null;
        // Without a client the login cannot be attempted.
        if (service.storage == null) {
            rtn = new PayloadResult<Credentials>();
            rtn.setInternalError("mHAClient is null; init with HAService.setClientParameters()");
            if (listener != null)
                listener.accept(rtn);
        } else {
            PayloadResult<LoginObjectTransport> rawResult = service.storage.login(transport);
            rtn = new PayloadResult<Credentials>(rawResult);
            if(rawResult.status == Result.Status.Completed) {
                Credentials data = new Credentials(
                        rawResult.payload.accessToken,
                        rawResult.payload.userId,
                        rawResult.payload.provider);
                rtn.payload = data;
            }
            if (listener != null)
                listener.accept(rtn);
        }

        return rtn;
    }
}
