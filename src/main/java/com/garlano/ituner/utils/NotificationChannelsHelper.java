/*
 * Registers the app's single default notification channel, with low importance and the name
 * Notifications, on Android O and newer. On older versions the platform has no channels and the
 * method does nothing.
 */
package com.garlano.ituner.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class NotificationChannelsHelper {

    /**
     * Channel id under which the channel is registered; notifications refer to the channel by this
     * id.
     */
    public static final String ITUNER_DEFAULT_NOTIFICATION_CHANNEL = "DEFAULT_NOTIFICATION_CHANNEL";


    //==============================================================================================
    //region INITIALIZATION

    public static void initializeNotificationChannels(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String name = "Notifications";
            int importance = NotificationManager.IMPORTANCE_LOW;

            NotificationChannel channel = new NotificationChannel(ITUNER_DEFAULT_NOTIFICATION_CHANNEL, name, importance);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Calling this again with the same id does not create a second channel.
            notificationManager.createNotificationChannel(channel);
        }
    }

    //endregion
}
