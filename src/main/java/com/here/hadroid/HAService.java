/*
 * A bound Android service that, when a client binds, reads an environment and an access key pair
 * from the binding Intent and, if both are complete, builds an HAClient into storage and keeps the
 * keys in public fields. clearDataFiles and hasTokenFile work through that client, so before a
 * qualifying bind they do nothing or report false. The nested enums list the environments, one of
 * which travels in the Intent as a Serializable extra, and the login types set on login requests.
 */
package com.here.hadroid;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import app.account.HAClient;
import app.account.crypto.WeakBinder;
import app.account.model.Request2;
import app.account.result.PayloadResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HAService extends Service {
    public String accessKeyId = null;
    public String accessKeySecret = null;
    public HAClient storage;

    /**
     * Each of the three files is removed through the client's context only when storage exists and
     * reports that file present; a missing file is skipped.
     */
    public void clearDataFiles() {
        if (storage != null && storage.fileExists("tokenDataFile")) {
            storage.context.deleteFile("tokenDataFile");
        }
        if (storage != null && storage.fileExists("TOSDataFile")) {
            storage.context.deleteFile("TOSDataFile");
        }
        if (storage != null && storage.fileExists("DOBRqdDataFile")) {
            storage.context.deleteFile("DOBRqdDataFile");
        }
    }

    @Override
    public IBinder onBind(final Intent intent) {
        WeakBinder<HAService> binder = new WeakBinder<>(this);

        Bundle extras = intent.getExtras();
        if (extras != null) {
            // The service is reached back through binder.target, and a null result from get()
            // skips all setup.
            HAService self = binder.target.get();
            if (self != null) {
                String accessKeyId = extras.getString("accessKeyId");
                String accessKeySecret = extras.getString("accessKeySecret");
                HAEnvironment haEnv = (HAEnvironment)extras.getSerializable("haEnv");
                String realm = extras.getString("realm");
                // The environment, key id and key secret are required and the keys must be
                // non-empty; realm is optional. When this check fails, any client and keys from an
                // earlier bind are kept.
                if (haEnv != null && accessKeyId != null && !accessKeyId.isEmpty() && accessKeySecret != null && !accessKeySecret.isEmpty()) {
                    // Each qualifying bind replaces the previous client.
                    self.storage = new HAClient(self, haEnv);
                    self.accessKeyId = accessKeyId;
                    self.accessKeySecret = accessKeySecret;
                    if (realm != null && !realm.isEmpty() && self.storage != null) {
                        // The realm becomes the config label only if the new client has an HTTP
                        // client and a config; otherwise it is dropped.
                        if (self.storage.httpClient != null && self.storage.httpClient.config != null)
                            self.storage.httpClient.config.label = realm;
                    }
                }
            }
        }

        return binder;
    }

    /**
     * Tasks submitted here run one at a time, in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public boolean hasTokenFile() {
        if (storage == null) {
            return false;
        } else {
            return storage.fileExists("tokenDataFile");
        }
    }

    public enum HAEnvironment {
        LocalHostEnvironment,
        QAEnvironment,
        StagingEnvironment,
        ProductionEnvironment,
        ConnectedCar
    }

    public enum LoginType {
        HereAccount, FaceBook, Google
    }

    public interface ModelVisitor {
        <T extends Request2> void accept(PayloadResult<T> result);
    }

    public interface HAMarker {
    }
}
