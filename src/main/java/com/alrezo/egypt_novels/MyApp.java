/*
 * Initializes process-wide services when the application starts: it records itself in the static
 * instance field, starts the OneSignal SDK, and on Android 8.0 and later registers a
 * high-importance notification channel.
 */
package com.alrezo.egypt_novels;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

import com.onesignal.OneSignal;

public class MyApp extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is set only while it is still null, so an existing value is left untouched.
        if(instance == null)
        {
            instance = this;
        }
        // Notifications that arrive while the app is in the foreground are shown as system
        // notifications, and the device is unsubscribed when the user disables notifications.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
        // Notification channels exist only from API 26, and creating a channel with an id that
        // already exists does not recreate it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            final int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel("channel1", "Music_Notification_Channel", importance);
            notificationChannel.setDescription("Music Notification Service Channel");

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);

        }
    }
    public static MyApp instance;
}
