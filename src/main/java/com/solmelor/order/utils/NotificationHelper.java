/*
 * Shows and cancels a single high-priority notification carrying a text message, and registers the
 * channels that API 26 and later require. Show and cancel both use id 1001, so a new message
 * replaces the one on screen and cancel removes it. On newer systems the message channel is
 * registered right before each notification is built.
 */
package com.solmelor.order.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.solmelor.order.R;

public class NotificationHelper {
    private  Context context;

    public NotificationHelper(Context context) {
        this.context=context;
    }


    public void cancelMessageNotificaion() {
        NotificationManager mm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mm != null ) {
            mm.cancel(1001);
        }
    }


    public void showMessageNotificaion(String msg) {
        NotificationCompat.Builder builder = null;
        // Channels exist only from API 26; older systems use the builder without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = createChannelForMessageLatestOS();
            builder = new NotificationCompat.Builder(context,channelId );
        } else {
            builder = new NotificationCompat.Builder(context);
        }

        // Auto-cancel dismisses the notification when the user taps it.
        builder.setContentTitle(context.getString(R.string.app_name))
                .setContentText(msg)
                .setAutoCancel(true)
                .setCategory(NotificationCompat.CATEGORY_STATUS);
        builder.setSmallIcon(R.drawable.logo);

        builder.setColor(context.getResources().getColor(R.color.white));

        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),R.drawable.logo);
        builder.setLargeIcon(largeIcon);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);

        // If the service is unavailable the message is dropped without notice.
        NotificationManager mm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mm != null) {
            mm.notify(1001, builder.build());
        }
    }
    /**
     * Registering a channel whose ID already exists creates no duplicate, so calling this for
     * every message is allowed. Needs API 26 or higher, as NotificationChannel does.
     */
    public String createChannelForMessageLatestOS() {
        String CHANNEL_ID = GlobalConstants.MESSAGE_NOTIFICATION;

        NotificationChannel chan = new NotificationChannel(CHANNEL_ID,"Order Notifications", NotificationManager.IMPORTANCE_HIGH);
        chan.setLightColor(Color.GREEN);
        chan.enableLights(true);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);
        return CHANNEL_ID;
    }

    /**
     * Same settings as the message channel, under the sync ID and its own user-visible name.
     */
    public String createChannelForSyncServiceLatestOS() {
        String CHANNEL_ID = GlobalConstants.SYNC_NOTIFICATION;

        NotificationChannel chan = new NotificationChannel(CHANNEL_ID,"Sync Service", NotificationManager.IMPORTANCE_HIGH);
        chan.setLightColor(Color.GREEN);
        chan.enableLights(true);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);
        return CHANNEL_ID;
    }
}
