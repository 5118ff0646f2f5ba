/*
 * Returns credentials from the stored token, refreshing the access token first when it has
 * expired. With no stored token the result is Completed with no payload. A Facebook login whose
 * refresh expiry has passed is not refreshed: it fails with code 901 and the stored data is
 * cleared. A refresh goes through HAClient.login with grant type refresh_token and the supplied
 * access keys, and on success the token file that login rewrote is read back.
 */
package app.account;

import com.here.hadroid.HAService;
import com.here.hadroid.dataobject.LoginObjectTransport;

import app.account.model.TokenData;
import app.account.result.PayloadResult;
import app.account.result.Result;

import java.util.concurrent.Callable;

public class RefreshTokenTask implements Callable<PayloadResult<Credentials>> {
    public final HAService service;
    public final HAService.ModelVisitor listener;
    public final String accessKeyId;
    public final String accessKeySecret;

    public RefreshTokenTask(HAService service, HAService.ModelVisitor listener, String accessKeyId, String accessKeySecret){
        this.service = service;
        this.listener = listener;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
    }

    @Override
    public PayloadResult<Credentials> call() {
        PayloadResult<Credentials> rtn = null;
        if (service.storage == null) {
            rtn = new PayloadResult<Credentials>();
            rtn.setInternalError("mHAClient is null; init with HAService.setClientParameters()");
            if (listener != null)
                listener.accept(rtn);
        } else {
            // load the stored token
            rtn = new PayloadResult<Credentials>();
            // Completed is the default; only the Facebook expiry and a failed refresh change it.
            rtn.status = Result.Status.Completed;
            TokenData tData = (TokenData) service.storage.loadFile("tokenDataFile");
            if (tData == null) {
                if(listener != null)
                    listener.accept(rtn);
                return rtn;
            }
            boolean needsRefresh = false;
            if(tData.loginType == HAService.LoginType.FaceBook
                    && (System.currentTimeMillis() / 1000L) > tData.refreshExpiry) {
                rtn.status = Result.Status.Error;
                rtn.code = 901;
                rtn.message = "FaceBook Token expired, please refresh";
                service.clearDataFiles();
                tData = null; // clear data
            }else {
                // Times are whole seconds: with accessExpiry 1,003,600 and a clock of 1,003,601 a
                // refresh is made, while at 1,003,600 the stored token is returned unchanged
                // without a network call.
                needsRefresh = ((System.currentTimeMillis() / 1000L) > tData.accessExpiry);
                if (needsRefresh) {
                    LoginObjectTransport loginData = new LoginObjectTransport();
                    loginData.refreshToken = tData.refreshToken;
                    loginData.accessToken = tData.accessToken;
                    loginData.accessKeyId = accessKeyId;
                    loginData.accessKeySecret = accessKeySecret;
                    loginData.provider = tData.loginType;
                    // record the first missing parameter
                    if (tData.refreshToken == null || tData.refreshToken.isEmpty()) {
                        loginData.token = "refreshToken";
                    } else if (tData.accessToken == null || tData.accessToken.isEmpty()) {
                        loginData.token = "accessToken";
                    } else if (accessKeyId == null || accessKeyId.isEmpty()) {
                        loginData.token = "accessKeyId";
                    } else if (accessKeySecret == null || accessKeySecret.isEmpty()) {
                        loginData.token = "accessKeySecret";
                    }
                    loginData.grantType = "refresh_token";
                    PayloadResult<LoginObjectTransport> rawResult = service.storage.login(loginData);
                    if (rawResult.status == Result.Status.Completed) {
                        // Reading the file again picks up the new access token and expiry that
                        // login saved.
                        tData = (TokenData) service.storage.loadFile("tokenDataFile");
                    } else {
                        // A failed refresh returns the server's result and no credentials.
                        rtn = new PayloadResult<Credentials>(rawResult);
                        tData = null;
                    }
                }
            }

            if(tData == null) {
                if(listener != null)
                    listener.accept(rtn);
            }else {
                rtn.payload = new Credentials(tData.accessToken, tData.userId, tData.loginType);
                if (listener != null)
                    listener.accept(rtn);
            }
        }
        return rtn;
    }
}
