/*
 * Runs the map-loader service. MapLoaderActivity binds to it, and on each bind it also starts
 * itself so it outlives the binding. On the first bind it caches the application context and
 * NotificationManager and adds a listener that pushes entry progress into the download
 * notification. runRequest builds that non-clearable notification for install and update
 * operations and puts the service in the foreground. onSettingsChanged posts or cancels a separate
 * update-available notification. From Android O on, both use the low-importance channel from
 * createChannel. progressBuilder is the state shared between runRequest and the listener.
 */
package com.here.hereautomobilecompanion.ui.maploader;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.here.sdk.extension.loader.AbstractLoaderService;
import com.here.sdk.extension.loader.maploader.AbstractMapLoaderService;
import com.jaguar.routeplanner.R;

import app.catalog.loader.CatalogEntry;
import app.catalog.loader.LoaderOperation;
import app.catalog.loader.MapPreferences;

public class MapLoaderService extends AbstractMapLoaderService
{
    /**
     * Extras put on the intent of the update-available notification, which opens
     * MapLoaderActivity.
     */
    public static final String EXTRA_PACKAGE_TYPE = MapLoaderService.class.getName() + ".packageType";
    public static final String EXTRA_OPEN_FROM_NOTIFICATION = MapLoaderService.class.getName() + ".openFromNotification";

    public static final String TAG = MapLoaderService.class.getSimpleName();
    /**
     * The two ids are different so that the download notification and the update-available
     * notification each replace or cancel only themselves.
     */
    private static final int NOTIFICATION_ID = 12345;
    private static final int UPDATE_NOTIFICATION_ID = 268435457;
    /**
     * Null until the first install or update request reaches runRequest; until then the progress
     * listener skips its updates.
     */
    public NotificationCompat.Builder progressBuilder;
    /**
     * Set on the first onBind; the auto-update branch of onSettingsChanged uses it and the context
     * field, so it depends on that bind having happened.
     */
    public NotificationManager notificationManager;
    public Context context;
    /**
     * Guards the one-time setup in onBind so that repeated binds do not add duplicate progress
     * listeners.
     */
    public boolean initialized = false;

    /**
     * Shows the "map update available" notification once, or removes it when auto update is off.
     */
    @Override
    public void onSettingsChanged()
    {
    if (isAutoUpdateEnabled())
    {

        // Once the preference is set to true after posting, later calls post nothing while it
        // stays true.
        if (!MapPreferences.getInstance().mapUpdateNotificationShown.getValue())
        {
            Bundle extras = new Bundle();
            extras.putInt(EXTRA_PACKAGE_TYPE, 0);
            extras.putBoolean(EXTRA_OPEN_FROM_NOTIFICATION, true);
            String contentTitle = this.context.getString(R.string.ml_notification_map_update_available_title);
            String contentText = this.context.getString(R.string.ml_notification_map_update_available_context_text);

            // The intent to launch when the user clicks the expanded notification
            Intent intent = new Intent(this.context, MapLoaderActivity.class);
            // SINGLE_TOP reuses the activity if it is already on top, instead of stacking a second
            // one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The pending intent keeps a copy of the intent, so the extras go in first.
            intent.putExtras(extras);

            // FLAG_CANCEL_CURRENT drops any earlier pending intent with request code 0, so the
            // current extras are the ones that get delivered.
            PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(),
                    0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            Bitmap nicon = ((BitmapDrawable) context.getResources().
                    getDrawable(R.drawable.update_notification_drawer, null)).getBitmap();

            // Stays empty before Android O, where notification channels do not exist.
            String chan = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                chan = createChannel();
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, chan);
            builder.setSmallIcon(R.drawable.update_notification_status_bar);

            // shrink the large icon to the maximum notification icon size
            if (nicon != null && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O_MR1)
            {
                Resources resources = builder.mContext.getResources();
                int maxIconWidth =
                        resources.getDimensionPixelSize(androidx.core.R.dimen.compat_notification_large_icon_max_width);
                int maxIconHeight =
                        resources.getDimensionPixelSize(androidx.core.R.dimen.compat_notification_large_icon_max_height);
                if (nicon.getWidth() > maxIconWidth || nicon.getHeight() > maxIconHeight)
                {
                    // Math.max(1, …) avoids dividing by zero. For example, a 256x128 icon with a
                    // 128x128 limit gives scale = min(0.5, 1.0) = 0.5, so the icon becomes 128x64
                    // and its aspect ratio is kept.
                    double scale = Math.min((double) maxIconWidth / Math.max(1, nicon.getWidth()),
                            (double) maxIconHeight / Math.max(1, nicon.getHeight()));
                    nicon = Bitmap.createScaledBitmap(nicon, (int) Math.ceil(nicon.getWidth() * scale),
                            (int) Math.ceil(nicon.getHeight() * scale), true);
                }
            }
            builder.setLargeIcon(nicon);

            builder.setContentTitle(contentTitle);
            builder.setContentText(contentText);
            builder.setAutoCancel(false);
            builder.setContentIntent(pendingIntent);
            // -1 is the compat low priority, and "service" is the service category.
            builder.setPriority(-1);
            builder.setCategory("service");
            Notification notification = builder.build();
            notificationManager.notify(UPDATE_NOTIFICATION_ID, notification);
            MapPreferences.getInstance().mapUpdateNotificationShown.setValue(true);
        }
    }
    else
    {
        // Looked up fresh here rather than taken from the field, so cancelling also works before
        // any bind has set the field.
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().
                getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null)
        {
            notificationManager.cancel(UPDATE_NOTIFICATION_ID);
        }
    }
    }

    @TargetApi(26)
    public final synchronized String createChannel()
    {
        NotificationManager mNotificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        String name = "map loader";
        String id = "map loader channel";
        final int idx = NotificationManager.IMPORTANCE_LOW;

        NotificationChannel mChannel = new NotificationChannel(id, name, idx);

        mChannel.enableLights(true);
        mChannel.setLightColor(Color.BLUE);
        if (mNotificationManager != null)
        {
            mNotificationManager.createNotificationChannel(mChannel);
        }
        else
        {
            stopSelf();
        }
        return mChannel.getId();
    }

    /**
     * Gives the ongoing-download text only for install and update operations, and null for every
     * other operation.
     */
    public final String getNotificationText(LoaderOperation task)
    {
        switch (task.operation)
        {
            case INSTALL_PACKAGE:
            case UPDATE_PACKAGES:
                return getString(R.string.ml_downloading_ongoing_notification);
            default:
                return null;
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {

        // Starting the service as well as binding keeps it alive after the activity unbinds;
        // START_NOT_STICKY in onStartCommand means it is not restarted if the system kills it.
        startService(new Intent(this, MapLoaderService.class));

        if (!initialized)
        {
            initialized = true;
            context = getApplicationContext();
            notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            this.addListener(new ListenerAdapter()
            {
                @Override
                public void onEntryRemoved(CatalogEntry entry)
                {
                    if (progressBuilder != null)
                    {
                        // At 100 or more the bar switches to indeterminate; below that it is
                        // determinate. For example, 40 shows 40 of 100.
                        if (entry.progress >= 100)
                        {
                            progressBuilder.setProgress(100, entry.progress, true);
                        }else{
                            progressBuilder.setProgress(100, entry.progress, false);
                        }
                        notificationManager.notify(NOTIFICATION_ID, progressBuilder.build());
                    }
                }
            });
        }
        IBinder binder = super.onBind(intent);
        return binder;
    }

    @Override
    public synchronized void onDestroy() {
        // Passing true also removes the foreground notification.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        super.onStartCommand(intent, flags, startId);
        return START_NOT_STICKY;
    }


    /**
     * Only INSTALL_PACKAGE and UPDATE_PACKAGES get a notification; other operations return without
     * posting anything. Each accepted request replaces progressBuilder with a new builder, which
     * the progress listener then updates.
     */
    @Override
    public void runRequest(LoaderOperation request)
    {
        if (request.operation != AbstractLoaderService.ServiceAction.INSTALL_PACKAGE &&
                request.operation != AbstractLoaderService.ServiceAction.UPDATE_PACKAGES)
        {
            return;
        }

        CatalogEntry entry = request.getEntry();
        String contentTitle = null;

        String CHANNEL_ID = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            CHANNEL_ID = createChannel();
        }

        String tickerText = this.getString(R.string.ml_downloading_notification);

        switch (request.operation)
        {
            case INSTALL_PACKAGE:
                contentTitle = entry.title;
                break;
            case UPDATE_PACKAGES:
                contentTitle = this.getString(R.string.ml_update_ongoing_notification);
                break;
        }
        String contentMsgText = null;
        switch (request.operation)
        {
            case INSTALL_PACKAGE:
                // bytes to MiB
                contentMsgText = getString(R.string.ev_megabyte_details,
                        entry.discSizeBytes * 9.5367431640625e-07);
                break;
            case UPDATE_PACKAGES:
            default:
                break;
        }
        String contentText = getNotificationText(request);

        // The intent to launch when the user clicks the expanded notification
        Intent intent = new Intent(this, MapLoaderActivity.class);
        intent.putExtra(CatalogEntry.typeName, CatalogEntry.CatalogType.MAP.toString());
        // The parent stack is added so that Back from the activity opened by the notification
        // follows its declared parents.
        TaskStackBuilder taskBuilder = TaskStackBuilder.create(this);
        taskBuilder.addParentStack(MapLoaderActivity.class);
        taskBuilder.addNextIntent(intent);
        // FLAG_UPDATE_CURRENT keeps the existing pending intent and refreshes its extras.
        PendingIntent pendingIntent = taskBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        progressBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);

        progressBuilder.setSmallIcon(android.R.drawable.stat_sys_download);

        progressBuilder.setTicker(tickerText);

        progressBuilder.setWhen(System.currentTimeMillis());

        if (contentTitle == null)
        {
            contentTitle = "";
        }
        progressBuilder.setContentTitle(contentTitle);
        progressBuilder.setContentText(contentText == null? "" : contentText);
        progressBuilder.setSubText(contentMsgText == null? "" : contentMsgText);
        progressBuilder.setContentIntent(pendingIntent);
        // An install starts as a determinate bar at 0; an update shows an indeterminate bar.
        boolean indeterminate = request.operation != AbstractLoaderService.ServiceAction.INSTALL_PACKAGE;
        progressBuilder.setProgress( 100, 0, indeterminate);

        progressBuilder.setPriority(-1);
        progressBuilder.setCategory("service");
        Notification notification = progressBuilder.build();
        // FLAG_NO_CLEAR keeps the user from clearing the notification while the download runs.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        // Uses the same id that the progress listener notifies with, so its updates replace this
        // foreground notification instead of adding new ones.
        startForeground(NOTIFICATION_ID, notification);
  }
}
