/*
 * Receives the outcome of a user lookup and settles a shared future: on a Completed status the
 * payload is wrapped in a SettingsSnapshot, and otherwise the future fails with
 * AUTH_NO_USER_INFO_AVAILABLE.
 */
package app.auth;

import com.google.common.util.concurrent.SettableFuture;
import com.here.hadroid.HAService;

import app.account.UserProfile;
import app.account.model.Request2;
import app.account.result.PayloadResult;
import app.account.result.Result;
import app.config.SettingsSnapshot;
import app.result.ApiException;
import app.result.ErrorCode2;

public class UserInfoCallback implements HAService.ModelVisitor
{
    public final SettableFuture future;

    public UserInfoCallback(UserInfoTask userInfoTask, SettableFuture future)
    {
        this.future = future;
    }

    @Override
    public <T extends Request2> void accept(PayloadResult<T> payloadResult)
    {
        if (payloadResult.status == Result.Status.Completed)
        {
            // The cast assumes a completed payload is a UserProfile; a payload of any other
            // Request2 type would throw ClassCastException inside this visitor call.
            UserProfile userProfile = (UserProfile)payloadResult.payload;

            SettingsSnapshot settingsSnapshot = new SettingsSnapshot(userProfile);
            future.set(settingsSnapshot);
        }
        else
        {
            future.setException(new ApiException(ErrorCode2.AUTH_NO_USER_INFO_AVAILABLE, "No user info available"));
        }
    }
}
