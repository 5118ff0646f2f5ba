package com.here.hereautomobilecompanion.notification;

import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.here.hereautomobilecompanion.application.CompanionApp;
import com.jaguar.routeplanner.R;

/**
 * Holds how the main screen was opened: normally, or to show a shared place.
 */
public class NotificationsManager {

    public enum Mode {
        Normal, SharedPlace
    }

    public Mode mode = Mode.Normal;

    /**
     * Shows a notification titled with the given string on the guidance channel, e.g. when a route
     * could not be calculated while guidance was started automatically.
     */
    public void showErrorNotification(int titleResId) {
        Context context = CompanionApp.appContext;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(titleResId, new NotificationCompat.Builder(context, "guidance channel")
                .setSmallIcon(R.drawable.icon_notification)
                .setContentTitle(context.getString(titleResId))
                .setAutoCancel(true)
                .build());
    }
}
