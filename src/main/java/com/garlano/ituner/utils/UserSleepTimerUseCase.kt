/*
 * Schedules and cancels a sleep timer. startSleepTimer sets an exact wake-up alarm that sends a
 * broadcast to SleepTimerFinishedReceiver after the stored number of minutes, and it posts an
 * ongoing notification. cancelSleepTimer removes the alarm and the notification and resets the
 * stored start timestamp to 0. Both methods build their PendingIntent through getPendingIntent, so
 * they use the same request code and intent, which is what lets the cancel match the alarm that
 * start set.
 */
package com.garlano.ituner.utils

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.SystemClock

import androidx.core.app.AlarmManagerCompat
import androidx.core.app.NotificationCompat
import androidx.core.content.edit

import com.garlano.itunerlib.R

import java.text.DateFormat
import java.util.Date

import timber.log.Timber

object UserSleepTimerUseCase {

    // Elapsed-realtime alarm that wakes the device when it fires.
    private const val ALARM_TYPE = AlarmManager.ELAPSED_REALTIME_WAKEUP
    /**
     * Both the notify in startSleepTimer and the cancel in cancelSleepTimer use this id, so the
     * cancel removes exactly the notification the start posted.
     */
    const val SLEEP_TIMER_NOTIFICATION_ID = 3
    const val DEFAULT_DURATION_MINUTES = 15

    fun startSleepTimer(context: Context, preferences: SharedPreferences, timeStartedTimestamp: Long) {
        val pending = getPendingIntent(context)

        val durationMinutes =
            preferences.getInt(context.getString(R.string.pref_key_sleep_timer_duration), DEFAULT_DURATION_MINUTES)
        // Converts minutes to milliseconds on the elapsed-realtime clock, matching ALARM_TYPE. For
        // example, the default of 15 gives now + 900000 ms.
        val finalTimestamp = SystemClock.elapsedRealtime() + (durationMinutes * 1000 * 60)

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Exact and allowed while idle, so the alarm can fire on time even when the device is in
        // an idle state.
        AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager, ALARM_TYPE, finalTimestamp, pending)

        // Formats the passed timeStartedTimestamp in the short time style of the default locale.
        val formattedTime = DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(timeStartedTimestamp))

        // Marked ongoing, so the user cannot swipe it away; it stays until cancelSleepTimer
        // removes it by SLEEP_TIMER_NOTIFICATION_ID.
        val notification = NotificationCompat.Builder(context, "DEFAULT_NOTIFICATION_CHANNEL")
            .setContentTitle(context.getString(R.string.TRANS_PREF_SLEEP_TIMER))
            .setContentText("Stopping at $formattedTime")
            .setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
            .setOngoing(true)
            .build()

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(SLEEP_TIMER_NOTIFICATION_ID, notification)

        Timber.w("Sleep timer will stop at: $formattedTime")
    }

    fun cancelSleepTimer(context: Context, preferences: SharedPreferences) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pending = getPendingIntent(context)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // AlarmManager.cancel matches by request code and intent, so this fresh PendingIntent from
        // getPendingIntent still cancels the alarm set earlier.
        alarmManager.cancel(pending)
        pending.cancel()
        notificationManager.cancel(SLEEP_TIMER_NOTIFICATION_ID)

        Timber.w("Cancel sleep timer")

        preferences.edit {
            putLong(context.getString(R.string.pref_key_sleep_timer_started_timestamp), 0L)
        }
    }

    private fun getPendingIntent(context: Context): PendingIntent {
        // FLAG_CANCEL_CURRENT drops any existing matching PendingIntent before a new one is
        // created. FLAG_IMMUTABLE is added only from API 23, where that flag exists.
        return PendingIntent.getBroadcast(
            context, 29509, SleepTimerFinishedReceiver.intent(context), PendingIntent.FLAG_CANCEL_CURRENT
                .let { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) it or PendingIntent.FLAG_IMMUTABLE else it }
        )
    }
}
