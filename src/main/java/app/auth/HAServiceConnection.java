/*
 * Finishes AuthModule initialisation when the bound service connects. It installs an HAClient for
 * the chosen environment, copies the client credentials and realm label, and completes initFuture
 * so that callbacks queued through addInitCallback run. A dead binder target fails initFuture
 * instead, and disconnection clears it.
 */
package app.auth;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.account.AccountConfig;
import app.account.HAClient;
import app.account.crypto.HadroidClient;
import app.account.crypto.WeakBinder;
import app.result.ApiException;
import app.result.ErrorCode2;

import com.here.hadroid.HAService;

public class HAServiceConnection implements ServiceConnection {

    public final AuthModule authModule;


    public HAServiceConnection(AuthModule authModule) {
        this.authModule = authModule;
    }


    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

        // The binder holds only a weak reference; if the service object has been collected, get()
        // yields null and the else branch fails initialisation.
        authModule.hereService = (HAService) ((WeakBinder) iBinder).target.get();

        HAService hereService = authModule.hereService;
        if (hereService != null) {

            hereService.storage = new HAClient(hereService, authModule.environment);
            hereService.accessKeyId = authModule.clientId;
            hereService.accessKeySecret = authModule.clientSecret;

            // Label the account configuration with the realm (empty for none)
            AccountConfig.Environment authType = authModule.authType;
            HAClient client = authModule.hereService.storage;
            if (client != null) {
                HadroidClient hadroidClient = client.httpClient;
                if (hadroidClient != null) {
                    AccountConfig config = hadroidClient.config;
                    if (config != null) {
                        if (authType == AccountConfig.Environment.None) {
                            config.label = "";
                        }
                        else {
                            // The label is the enum constant's name: Jaguar gives "Jaguar" and the
                            // default HERE gives "HERE".
                            config.label = authType.name();
                        }
                    }
                }
            }

            synchronized (authModule) {
                // initFuture must already be non-null here. Completing it under the module's
                // monitor keeps it ordered with addInitCallback, and waiting callbacks run on this
                // thread.
                authModule.initFuture.set(null);
            }

        }
        else {

            ApiException ex = new ApiException(ErrorCode2.AUTH_HERE_ACCOUNT_SERVICE_INIT_FAILED,
                    "Could not connnect to the HAService");

            synchronized (authModule) {
                authModule.initFuture.setException(ex);
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

        synchronized (authModule) {
            // Later addInitCallback calls then fail at once with AUTH_NOT_INITIALIZED; hereService
            // itself stays set.
            authModule.initFuture = null;
        }

    }

}
