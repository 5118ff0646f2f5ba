package com.here.hereautomobilecompanion.notification;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.here.hereautomobilecompanion.application.CompanionApp;

import java.util.Arrays;
import java.util.List;

import app.inject2.DaggerAppComponent;
import app.notification.handler.CarInfoNotificationHandler;
import app.notification.handler.NotificationHandler;
import app.notification.handler.RouteUpdateHandler;

/**
 * Receives push messages and hands each to the handlers that accept it: car info changes and
 * updates of the route sent to the car.
 */
public class GcmIntentService extends IntentService {

    public static final String TAG = "GcmIntentService";

    /**
     * The data of the message being handled, null for a message without one.
     */
    public static Uri uri;

    public GcmIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        uri = intent.getData();
        DaggerAppComponent component = (DaggerAppComponent) ((CompanionApp) getApplication()).component;
        List<NotificationHandler> handlers = Arrays.asList(
                new CarInfoNotificationHandler(component.provideCarInfoControllerProvider.get(),
                        component.providePeriodicSyncControllerProvider.get()),
                new RouteUpdateHandler(component.providePeriodicSyncControllerProvider.get(),
                        component.createRouteController()));
        for (NotificationHandler handler : handlers) {
            if (handler.accepts(intent)) {
                try {
                    // The service stops once the message is handled.
                    handler.handle(this, intent).get();
                } catch (Exception e) {
                    Log.e(TAG, "Handling push message failed", e);
                }
            }
        }
    }
}
