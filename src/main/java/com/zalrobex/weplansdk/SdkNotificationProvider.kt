package com.zalrobex.weplansdk

import android.app.ActivityManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationInfo

/** A notification kind that shows under its own id. */
interface NotificationIdProvider {
    fun getNotificationId(): Int
}

/** A notification kind that carries its texts and icon. */
interface SdkNotificationProvider {
    fun getSdkNotificationInfo(): SdkNotificationInfo
}

object PendingIntentFlags {
    fun flags(context: Context): Int = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
}

object PermissionChecks {
    /** Whether the user restricted the app's background work, so that it may not start a foreground service. */
    fun isForegroundRestricted(context: Context): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isBackgroundRestricted
}
