/*
 * Models which notification the SDK shows, as a sealed hierarchy keyed by NotificationType. The
 * companion's get turns a type or an integer code into a kind, and falls back to Background when a
 * custom kind lacks its data or foreground use is restricted. Singleton objects cover the types
 * that carry no data. CoverageCustom wraps a title and body, Custom builds a low-visibility
 * notification on the coverage_analytics channel, and CustomForeground passes on a notification
 * and id from the caller.
 */
package com.zalrobex.sdk.core.domain.notification.controller

import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Icon
import android.os.Build
import android.provider.Settings
import androidx.annotation.Keep
import androidx.annotation.RequiresApi
import com.zalrobex.weplansdk.Capabilities
import com.zalrobex.weplansdk.NotificationIdProvider
import com.zalrobex.weplansdk.PendingIntentFlags
import com.zalrobex.weplansdk.PermissionChecks
import com.zalrobex.weplansdk.SdkNotificationProvider

@Keep
sealed class SdkNotificationKind(internal val type: NotificationType) {
    
    companion object {
        /**
         * The when covers every NotificationType value, so adding a value to the enum requires a
         * new branch here.
         */
        internal fun get(context: Context,
                         type: NotificationType, notification: Notification? = null,
                         newId: Int = -1,
                         data: SdkNotificationInfo? = null): SdkNotificationKind {
            return when (type) {
                NotificationType.None -> None
                NotificationType.Start -> Start
                NotificationType.Background -> Background
                NotificationType.CoverageDefault -> CoverageDefault
                NotificationType.CoverageInfo -> CoverageInfo
                NotificationType.CoverageAdvanced -> AdvancedCoverage
                // Without data there is no title or body, so the result becomes Background.
                NotificationType.CoverageCustom -> {
                    data?.let {
                        CoverageCustom(it.title, it.body)
                    } ?: Background
                }
                NotificationType.CustomForeground -> {
                    when {
                        notification != null -> {
                            // Even when a notification is supplied, a foreground restriction
                            // downgrades the result to Background.
                            if (PermissionChecks.isForegroundRestricted(context)) {
                                Background
                            } else {
                                // newId is -1 when the caller does not pass one.
                                CustomForeground(
                                    id = newId,
                                    notification = notification
                                )
                            }
                        }
                        else -> Background
                    }
                }
                NotificationType.Throughput -> Throughput
                // Custom also needs data and falls back to Background without it.
                NotificationType.Custom -> {
                    data?.let {
                        Custom(context, it)
                    } ?: Background
                }
            }
        }

        /**
         * An unknown code resolves through fromCode to None, not to Background. For example, code
         * 42 returns the None object.
         */
        internal fun get(
            context: Context,
            code: Int, notification: Notification? = null,
            newId: Int = -1,
            data: SdkNotificationInfo? = null): SdkNotificationKind {
            return get(context, NotificationType.fromCode(code), notification, newId, data)
        }
    }
    
    object None: SdkNotificationKind(NotificationType.None)
    object Start: SdkNotificationKind(NotificationType.Start)
    object Background: SdkNotificationKind(NotificationType.Background)
    object CoverageDefault: SdkNotificationKind(NotificationType.CoverageDefault)
    object CoverageInfo: SdkNotificationKind(NotificationType.CoverageInfo)
    object AdvancedCoverage: SdkNotificationKind(NotificationType.CoverageAdvanced)
    /**
     * The title and body are captured in an anonymous SdkNotificationInfo, and the icon is always
     * the default resource.
     */
    class CoverageCustom(title: String, body: String): SdkNotificationKind(NotificationType.CoverageCustom),
        SdkNotificationProvider {
        private val info: SdkNotificationInfo = object: SdkNotificationInfo {
            override fun getIconResourceId(): Int {
                return SdkNotificationInfo.Default.iconResourceId
            }

            override fun getTitle(): String {
                return title
            }

            override fun getBody(): String {
                return body
            }
        }

        override fun getSdkNotificationInfo(): SdkNotificationInfo {
            return info
        }

    }
    object Throughput: SdkNotificationKind(NotificationType.Throughput)
    class Custom(
        private val context: Context,
        private val info: SdkNotificationInfo
    ): SdkNotificationKind(NotificationType.Custom),
        NotificationIdProvider,
        SdkNotificationProvider {
        
        /**
         * This constructor wraps the icon id, title and body in an anonymous SdkNotificationInfo
         * and delegates to the primary constructor.
         */
        constructor(
            context: Context,
            iconResourceId: Int,
            title: String,
            body: String) : this(context, object: SdkNotificationInfo {
            override fun getIconResourceId(): Int {
                return iconResourceId
            }

            override fun getTitle(): String {
                return title
            }

            override fun getBody(): String {
                return body
            }
        })
        
        /**
         * The intent opens this app's settings page for the coverage_analytics channel. It is
         * wrapped through TaskStackBuilder with request code 0 and flags from PendingIntentFlags.
         */
        private fun createSettingsPendingIntent(): PendingIntent? {
            val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                .putExtra(Settings.EXTRA_CHANNEL_ID, "coverage_analytics")

            val taskStackBuilder = TaskStackBuilder.create(context).apply {
                addNextIntentWithParentStack(intent)
            }

            return taskStackBuilder.getPendingIntent(
                0, PendingIntentFlags.flags(context)
            )
        }

        /**
         * The id is fixed, so every Custom instance reports the same notification id.
         */
        override fun getNotificationId(): Int {
            return 27071987
        }

        /**
         * Builds a secret, minimum-priority service notification on the coverage_analytics channel
         * from info.
         */
        @SuppressLint("NewApi")
        @RequiresApi(Build.VERSION_CODES.O)
        fun getAppHostNotification(): Notification {
            // If creating the icon from info's resource throws, the default resource is used. The
            // elvis covers a null result.
            val icon = try {
                Icon.createWithResource(context, info.iconResourceId) ?: Icon.createWithResource(
                    context, SdkNotificationInfo.Default.iconResourceId
                )
            } catch (e: Exception) {
                Icon.createWithResource(context, SdkNotificationInfo.Default.iconResourceId)
            }
           // The inbox style uses the title as summary text and the body as the big content title.
           return Notification.Builder(context, "coverage_analytics")
                .setStyle(Notification.InboxStyle().setSummaryText(info.title).setBigContentTitle(info.body))
                .setSmallIcon(icon)
               .setChannelId("coverage_analytics")
               .setVisibility(Notification.VISIBILITY_SECRET)
               .setCategory(Notification.CATEGORY_SERVICE)
               .setPriority(Notification.PRIORITY_MIN)
               .setChannelId("coverage_analytics")
           .also {
                // The content intent is set only when a pending intent was created.
                createSettingsPendingIntent()?.let { pendingIntent ->
                    it.setContentIntent(pendingIntent)
                }
                // Immediate foreground-service display is requested only when Capabilities reports
                // that it is supported.
                if (Capabilities.supportsForegroundServiceBehavior()) {
                    it.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE)
                }
           }.build()
        }

        override fun getSdkNotificationInfo(): SdkNotificationInfo {
            return info
        }
    }

    /**
     * Returns the caller's id and notification unchanged. When the caller omits the id, get
     * supplies -1.
     */
    class CustomForeground(private val id: Int, private val notification: Notification):
        SdkNotificationKind(NotificationType.CustomForeground),
        NotificationIdProvider {
        override fun getNotificationId(): Int {
            return id
        }
        fun getAppHostNotification(): Notification {
            return notification
        }
    }
}
