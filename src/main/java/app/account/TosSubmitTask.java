/*
 * Sends the user's acceptance of the terms of service for the given region and language. The user
 * id comes from the TosStorage that HAClient.login saves after a terms re-acceptance response. The
 * listener is cast to AcceptTosCallback and told of the outcome once on each path.
 */
package app.account;

import com.here.hadroid.HAService;
import com.here.hadroid.dataobject.TOSTransport;

import app.account.crypto.HadroidClient;
import app.account.model.TosStorage;
import app.account.result.PayloadResult;
import app.account.result.Result;
import app.auth.AcceptTosCallback;

import java.util.concurrent.Callable;

public class TosSubmitTask implements Callable<Result> {
    public final HAService service;
    public final HAService.HAMarker listener;
    public final String tosRegion;
    public final String tosLanguage;

    public TosSubmitTask(HAService service, HAService.HAMarker listener, String tosRegion, String tosLanguage){
        this.service = service;
        this.listener = listener;
        this.tosRegion = tosRegion;
        this.tosLanguage = tosLanguage;
    }

    @Override
    public Result call() {
        Result rtn = null;
        if (service.storage == null) {
            rtn = new Result();
            rtn.setInternalError("mHAClient is null; init with HAService.setClientParameters()");
            if (listener != null)
                ((AcceptTosCallback)listener).onTermsAccepted(rtn);
        } else {
            PayloadResult<TOSTransport> result = new PayloadResult<TOSTransport>();
            // With no stored terms file nothing is sent, and the result stays Completed.
            result.status = Result.Status.Completed;
            TosStorage tosStorage = (TosStorage) service.storage.loadFile("TOSDataFile");
            if(tosStorage != null) {
                // A stored record without a user id cannot be submitted, so an internal error is
                // reported.
                if(service.storage == null || tosStorage.userId == null || tosStorage.userId.isEmpty()){
                    result = new PayloadResult<TOSTransport>();
                    result.setInternalError("problem retrieving from storage");
                }else {
                    TOSTransport tosTransportData = new TOSTransport(tosStorage.userId, tosRegion, tosLanguage);
                    result = service.storage.request(tosTransportData, HadroidClient.HttpMethod.POST);
                    // The stored record is deleted only after a successful POST, so a failed
                    // submission can be retried with the same data.
                    if (result.status == Result.Status.Completed)
                        service.storage.context.deleteFile("TOSDataFile");
                }
            }
            rtn = new Result(result);
            if (listener != null)
                ((AcceptTosCallback)listener).onTermsAccepted(rtn);
        }
        return rtn;
    }
}
