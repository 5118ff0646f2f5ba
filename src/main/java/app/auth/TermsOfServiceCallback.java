/*
 * Maps a terms-of-service fetch response onto the SettableFuture that TermsOfServiceFetch forwards
 * to its terms listener. A completed response's RegistrationRequest payload is wrapped in a
 * SettingsPair; any other status fails with NETWORK_AUTH_TOS_REQUEST_FAILED.
 */
package app.auth;

import app.account.RegistrationRequest;
import app.account.model.Request2;
import app.account.result.PayloadResult;
import app.account.result.Result;
import app.config.SettingsPair;
import app.result.ApiException;
import app.result.ErrorCode2;

import com.google.common.util.concurrent.SettableFuture;
import com.here.hadroid.HAService;

public class TermsOfServiceCallback implements HAService.ModelVisitor
{

    public final SettableFuture future;


    /**
     * The TermsOfServiceFetch argument is not kept.
     */
    public TermsOfServiceCallback(TermsOfServiceFetch termsOfServiceFetch, SettableFuture future)
    {
        this.future = future;
    }


    @Override public <T extends Request2> void accept(PayloadResult<T> response)
    {
        final ErrorCode2 errorCode = ErrorCode2.NETWORK_AUTH_TOS_REQUEST_FAILED;

        if (response.status == Result.Status.Completed) {
            // The cast requires a completed response to carry a RegistrationRequest payload.
            final RegistrationRequest payload = (RegistrationRequest) response.payload;
            final SettingsPair settingsPair = new SettingsPair(payload);
            future.set(settingsPair);
        }
        else {

            ApiException ex = new ApiException(errorCode, "Unable to complete request for HA Terms Of Service");
            future.setException(ex);
        }

    }

}
