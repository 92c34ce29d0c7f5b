package com.solmelor.order.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.ComponentName;
import android.content.Intent;

import com.solmelor.order.acitivities.LandScreenActivity;
import com.solmelor.order.acitivities.SettingsPage;

/**
 * Thin wrappers around API 26+ calls, so callers must check SDK_INT before using them.
 */
public final class NotificationApi {
    public static NotificationChannel createChannel(String id, CharSequence name, int importance){
        return new NotificationChannel(id,name,importance);
    }
    public static ComponentName startForegroundService(LandScreenActivity context, Intent service){
        return context.startForegroundService(service);
    }
    public static ComponentName startForegroundService(SettingsPage context, Intent service){
        return context.startForegroundService(service);
    }
    /**
     * The three-argument startForeground overload needs API 29 or later.
     */
    public static void startForeground(ServicesForNewOrderNotification context, int notificationId, Notification notification, int foregroundServiceType){
         context.startForeground(notificationId, notification, foregroundServiceType);
    }
}
