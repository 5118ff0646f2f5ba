package com.here.hereautomobilecompanion.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import app.notification.GcmRegistrationTask;
import app.repository.init.RegistrationTask;
import app.result.Listener;
import app.result.Result;

/**
 * Registers the app for push messages and hands the registration id to the sync service, which
 * then sends car info and route updates to this device.
 */
public class GcmInitializer {

    public static final String TAG = "GcmInitializer";
    /**
     * How long a stored registration id is reused before registering again.
     */
    public static final long REGISTRATION_EXPIRY_TIME_MS = 7L * 24 * 60 * 60 * 1000;

    public interface RegistrationListener {
        default void onRegistered(String registrationId) {
        }
    }

    public RegistrationListener listener;
    public Context context;
    public GoogleCloudMessaging gcm;
    public String registrationId;
    public String regId;
    public GcmRegistrationTask registrationTask;

    /**
     * The push service stand-in of this build is always present.
     */
    public boolean checkPlayServices() {
        return context != null;
    }

    public SharedPreferences getGcmPreferences(Context context) {
        return context.getSharedPreferences(GcmInitializer.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    public void storeRegistrationId(String registrationId) {
        getGcmPreferences(context).edit()
                .putString("registration_id", registrationId)
                .putInt("appVersion", getAppVersion(context))
                .putLong("onServerExpirationTimeMs", System.currentTimeMillis() + REGISTRATION_EXPIRY_TIME_MS)
                .apply();
    }

    public void onRegistered(String registrationId) {
        sendRegistrationId(this, context, registrationId);
    }

    /**
     * Subscribes the registration id with the sync service, then tells the listener.
     */
    public static void sendRegistrationId(final GcmInitializer initializer, Context context, final String registrationId) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new RegistrationTask(registrationId, new Listener<Void>() {
            @Override
            public void onFinish(Result<Void> result) {
                Log.d(TAG, "Registration id sent, status = " + result.status);
                if (result.status == Result.Status.SUCCESS && initializer.listener != null) {
                    initializer.listener.onRegistered(registrationId);
                }
            }
        }));
    }
}
