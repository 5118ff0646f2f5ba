/*
 * Loads the signed-in user's profile from the "me" endpoint using the stored access token. A
 * missing token file gives error 903 and an unreadable or empty token gives an internal error,
 * both without any network call. The token is sent as "Bearer <token>" unless it already contains
 * "Basic", in which case it is sent as it is. The request goes through HAClient.request, so it
 * fails with code 904 while another request is running.
 */
package app.account;

import com.here.hadroid.HAService;
import com.here.hadroid.dataobject.UserObjectTransport;

import app.account.crypto.HadroidClient;
import app.account.model.TokenData;
import app.account.result.PayloadResult;
import app.account.result.Result;

import java.util.concurrent.Callable;

public class GetUserTask implements Callable<PayloadResult<UserProfile>> {
    public final HAService service;
    public final HAService.ModelVisitor listener;

    public GetUserTask(HAService service, HAService.ModelVisitor listener){
        this.service = service;
        this.listener = listener;
    }

    @Override
    public PayloadResult<UserProfile> call() {
        PayloadResult<UserProfile> rtn = null;
        boolean tokenAvailable = service.hasTokenFile();
        if(!tokenAvailable) {
            rtn = new PayloadResult<UserProfile>();
            rtn.status = Result.Status.Error;
            rtn.code = 903;
            rtn.message = "Not logged in, can't complete operation";
        }
        else {
            // pass in the token to the client
            TokenData tData = service.storage == null ? null : (TokenData) service.storage.loadFile("tokenDataFile");
            if (service.storage == null || tData == null || tData.accessToken == null || tData.accessToken.isEmpty()) {
                rtn = new PayloadResult<UserProfile>();
                rtn.setInternalError("problem retrieving from storage");
            }else {
                HadroidClient client = service.storage.httpClient;
                String accessToken = tData.accessToken;
                if (accessToken != null && accessToken.length() > 0 && !accessToken.contains("Basic")) {
                    client.setAuthToken("Bearer " + accessToken);
                } else {
                    client.setAuthToken(accessToken);
                }
                // request the current user's profile
                UserObjectTransport transportData = new UserObjectTransport("me");
                PayloadResult<UserObjectTransport> rawResult = service.storage.request(transportData, HadroidClient.HttpMethod.GET);
                // A UserProfile is built only when the raw result is Completed; otherwise the
                // result built from the raw one is returned without a payload.
                rtn = new PayloadResult<UserProfile>(rawResult);
                if (rawResult.status == Result.Status.Completed) {
                    rtn.payload = new UserProfile(rawResult.payload);
                } else {
                    // These two server codes clear the stored data files, so later calls report
                    // that the user is not logged in.
                    if (rtn.status == Result.Status.Error
                            && (rtn.code == 400600 || rtn.code == 400300)) {
                        service.clearDataFiles();
                    }
                }
            }
        }

        // The listener is called once here for every branch above, with the same object that is
        // returned.
        if(listener != null)
            listener.accept(rtn);
        return rtn;
    }
}
