/*
 * Schedules the one-shot alarm that triggers RecentContentAlarmReceiver after a configured delay.
 * Each call first cancels any alarm already registered with the same request code and intent, then
 * sets a new one unless the delay is negative. Failures are reported to Crashlytics rather than
 * thrown.
 */
package com.tordato.countryradios.notifications.recentcontent

import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.os.SystemClock

import androidx.core.app.AlarmManagerCompat

import com.garlano.ituner.usecases.playables.suggestions.GetNotificationSuggestionsUseCase
import com.google.firebase.crashlytics.FirebaseCrashlytics

object RecentContentAlarmScheduler {

    /**
     * Shared by both PendingIntent builders, so getCancelIntent matches the one getAlarmIntent
     * creates.
     */
    private const val REQUEST_CODE = 1143

    fun scheduleSuggestedNotification(application: Application) {
        // Schedule the alarm. However, if it fails to schedule, it should never stop the app from continuing.
        kotlin.runCatching {
            val scheduleDelaySeconds = GetNotificationSuggestionsUseCase.getSuggestionsParameters().scheduleDelaySeconds
            val alarmManager = application.getSystemService(Context.ALARM_SERVICE) as AlarmManager

            // If scheduled earlier, cancel it
            getCancelIntent(application)?.let {
                alarmManager.cancel(it)
            }

            // A negative delay means no suggestion should be scheduled, so just stop here.
            if (scheduleDelaySeconds < 0) return

            // Elapsed realtime is not affected by wall-clock changes. For example, a delay of 3600
            // seconds fires 3,600,000 ms from now. The alarm may fire while the device is idle.
            AlarmManagerCompat.setAndAllowWhileIdle(
                alarmManager,
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + (scheduleDelaySeconds * 1000L),
                getAlarmIntent(application)
            )
        }.onFailure {
            FirebaseCrashlytics.getInstance().recordException(it)
        }
    }

    fun getAlarmIntent(context: Context): PendingIntent {
        // FLAG_CANCEL_CURRENT replaces any existing matching PendingIntent. FLAG_IMMUTABLE is
        // added on API 23 and above.
        return PendingIntent.getBroadcast(
            context,
            REQUEST_CODE,
            RecentContentAlarmReceiver.alarmIntent(context),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
            else PendingIntent.FLAG_CANCEL_CURRENT
        )
    }

    /**
     * With FLAG_NO_CREATE, this returns null when no matching PendingIntent exists, and in that
     * case the caller skips the cancel.
     */
    fun getCancelIntent(context: Context): PendingIntent? {
        return PendingIntent.getBroadcast(
            context,
            REQUEST_CODE,
            RecentContentAlarmReceiver.alarmIntent(context),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_NO_CREATE
            else PendingIntent.FLAG_NO_CREATE
        )
    }
}
