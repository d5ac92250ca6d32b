/*
 * Connects system events to AlarmScheduler. Boot and permission-change receivers call in here,
 * permissions are checked, and the stored alarm time, days and enabled flag are read and passed to
 * scheduleAlarmForWeek. When boot finds exact alarms not allowed while the alarm is enabled, an
 * ongoing notification links to the system exact-alarm settings; the next permission change
 * removes it and reschedules if allowed.
 */
package com.garlano.ituner.utils

import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.PendingIntentCompat
import androidx.preference.PreferenceManager
import com.garlano.ituner.preference.TimePreference
import com.garlano.itunerlib.R
import timber.log.Timber

object UserAlarmUseCase {

    private const val NOTIFICATION_ID_PERMISSIONS = 1110
    const val DEFAULT_TIME = "00:00"

    /**
     * Without permission nothing is scheduled, and the notice appears only when the alarm
     * preference is on.
     */
    fun onBootReceived(context: Context) {
        if (canSetExactAlarmsOrTimers(context)) {
            scheduleAlarm(context)
        } else {
            Timber.w("onBootReceived() don't have permissions for scheduling alarm")
            if (hasEnabledAlarms(context)) showPermissionNotification(context)
        }
    }

    /**
     * The notification is cleared on any permission change, even a revocation; only an allowed
     * state reschedules.
     */
    fun onAlarmPermissionChanged(context: Context) {
        cancelPermissionNotification(context)
        if (canSetExactAlarmsOrTimers(context)) scheduleAlarm(context)
    }

    fun hasAlarmAndNotificationPermissions(context: Context): Boolean {
        return hasNotificationsEnabled(context) && canSetExactAlarmsOrTimers(context)
    }

    fun canSetExactAlarmsOrTimers(context: Context): Boolean {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Before Android 12 (S) exact alarms need no special permission, so this is always true
        // there.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) alarmManager.canScheduleExactAlarms() else true
    }

    fun hasNotificationsEnabled(context: Context): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    /**
     * Does nothing below S; packageName, when given, targets that app's settings page.
     */
    fun requestExactAlarmPermission(activity: Activity, packageName: String? = null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            activity.startActivity(alarmPermissionIntent(packageName))
        }
    }

    fun scheduleAlarm(context: Context) {
        val settings = PreferenceManager.getDefaultSharedPreferences(context)
        val timeString = settings.getString(context.getString(R.string.pref_key_alarm_time), null)
        val days = settings.getStringSet(context.getString(R.string.pref_key_alarm_days), null)
        val enabled = settings.getBoolean(context.getString(R.string.pref_key_alarm), false)

        // Nothing happens until both time and days have been saved; an empty days set is passed on
        // and yields the one-off alarm.
        if (timeString != null && days != null) {
            AlarmScheduler.scheduleAlarmForWeek(
                    context, days, TimePreference.getHour(timeString), TimePreference.getMinute(timeString), enabled
                )
        }
    }

    private fun hasEnabledAlarms(context: Context): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.pref_key_alarm), false)
    }

    /**
     * The notification is ongoing, so the user cannot swipe it away; both a tap on its body and
     * its action button open the exact-alarm permission screen.
     */
    private fun showPermissionNotification(context: Context) {
        val title = context.getString(R.string.TRANS_ALARM_DISABLED)
        val body = context.getString(R.string.TRANS_ALARM_PERMISSION_NOTIFICATION)

        val intent = permissionIntent(context)

        val notification = NotificationCompat.Builder(context, "DEFAULT_NOTIFICATION_CHANNEL")
            .setContentTitle(title)
            .setContentText(body)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setOngoing(true)
            .setContentIntent(intent)

        notification.addAction(android.R.drawable.ic_lock_idle_alarm, context.getString(R.string.TRANS_ALARM_ENABLE_CTA), intent)

        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .notify(NOTIFICATION_ID_PERMISSIONS, notification.build())
    }

    private fun cancelPermissionNotification(context: Context) {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .cancel(NOTIFICATION_ID_PERMISSIONS)
    }

    private fun permissionIntent(context: Context): PendingIntent? {
        // isMutable=false requests an immutable PendingIntent; FLAG_CANCEL_CURRENT replaces any
        // earlier one.
        return PendingIntentCompat.getActivity(context, 102, alarmPermissionIntent(context.packageName), PendingIntent.FLAG_CANCEL_CURRENT, false)
    }

    private fun alarmPermissionIntent(packageName: String?): Intent {
        val data = if (packageName != null) Uri.parse("package:$packageName") else null
        return Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", data)
    }
}
