// Stand-in for Google Play services' cloud messaging client (GCM is not served): only the members
// the app calls. Registering issues this app instance a token per scope and sender ids, kept in
// the instance-id store (iid.zzaa), so the same request gets the same token again.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.iid.zzaa;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

public class GoogleCloudMessaging {

    private static GoogleCloudMessaging instance;

    /**
     * The application context the client was created with.
     */
    public final Context zzaiq;

    private GoogleCloudMessaging(Context context) {
        zzaiq = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context);
        }
        return instance;
    }

    /**
     * Registers with the given scope for the sender ids and returns the registration token.
     */
    public String zza(String scope, String[] senderIds) throws IOException {
        if (zzaa.zzins == null) {
            zzaa.zzdr(zzaiq);
        }
        SharedPreferences store = zzaa.zzins;
        String key = scope + "|" + Arrays.toString(senderIds);
        String token = store.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            store.edit().putString(key, token).apply();
        }
        return token;
    }
}
