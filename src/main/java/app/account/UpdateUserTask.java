/*
 * Posts the given user object through HAClient.request and reports the returned id and user id as
 * a ResetRequest. Because it uses request, it fails with code 904 while another request is in
 * flight. A result that is not Completed is returned without a payload, and the listener, if set,
 * receives the same result that call returns.
 */
package app.account;

import com.here.hadroid.HAService;
import com.here.hadroid.dataobject.UserObjectTransport;

import app.account.crypto.HadroidClient;
import app.account.result.PayloadResult;
import app.account.result.Result;

import java.util.concurrent.Callable;

public class UpdateUserTask implements Callable<PayloadResult<ResetRequest>> {
    public final HAService service;
    public final UserObjectTransport transport;
    public final HAService.ModelVisitor listener;

    public UpdateUserTask(HAService service, UserObjectTransport transport, HAService.ModelVisitor listener){
        this.service = service;
        this.transport = transport;
        this.listener = listener;
    }

    @Override
    public PayloadResult<ResetRequest> call() {
        PayloadResult<ResetRequest> rtn = null;
        if (service.storage == null) {
            rtn = new PayloadResult<ResetRequest>();
            rtn.setInternalError("mHAClient is null; init with HAService.setClientParameters()");
            if (listener != null)
                listener.accept(rtn);
        } else {
            PayloadResult<UserObjectTransport> rawResult = service.storage.request(transport, HadroidClient.HttpMethod.POST);
            rtn = new PayloadResult<ResetRequest>(rawResult);
            // The status checked is that of the result built from the raw one.
            if(rtn.status == Result.Status.Completed){
                rtn.payload = new ResetRequest(rawResult.payload.id, rawResult.payload.userId);
            }

            if (listener != null)
                listener.accept(rtn);
        }

        return rtn;
    }
}
