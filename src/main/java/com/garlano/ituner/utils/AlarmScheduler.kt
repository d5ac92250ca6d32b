/*
 * Schedules the user's alarm as AlarmManager alarm-clock entries and receives the broadcasts they
 * fire. Each occurrence has two: ACTION_ALARM_NOTIF_SHOW shortly before, which posts a
 * notification whose Dismiss action sends ACTION_ALARM_NOTIF_DISMISS, and ACTION_ALARM_START at
 * the alarm time, which starts AlarmService and books the next occurrence. weekDay picks the kind:
 * 1 to 7 (Calendar.SUNDAY to SATURDAY) repeat weekly, NONE_DAY is a one-off and SNOOZE_DAY a
 * snooze. It also offsets the request codes, so each kind keeps its own PendingIntents.
 */
package com.garlano.ituner.utils

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.format.DateFormat
import androidx.annotation.RequiresApi
import androidx.core.app.AlarmManagerCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import androidx.preference.PreferenceManager
import com.garlano.ituner.application.activities.EditAlarmPlaceholderActivity
import com.garlano.ituner.media.service2.AlarmService
import com.garlano.ituner.media.service2.auto.CarModeUtils
import com.garlano.itunerlib.R
import timber.log.Timber
import java.util.Calendar

class AlarmScheduler : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        context ?: return

        intent ?: return

        if (!isValidAction(intent.action)) {
            return
        }

        // The default of -1 equals SNOOZE_DAY, so an intent without this extra is treated as a
        // snooze.
        val weekDay = intent.getIntExtra(EXTRA_WEEK_DAY, -1)
        val calendar = intent.getSerializableExtra(EXTRA_CALENDAR) as Calendar?
        val cancel = intent.getBooleanExtra(EXTRA_CANCEL, false)

        when (intent.action) {
            // Rescheduling passes snooze=false because the carried start time has normally just
            // passed, which moves a weekly alarm one week on.
            ACTION_ALARM_START -> {
                dismissAlarmNotification(context)
                startAlarmActivity(context)
                rescheduleAlarm(context, weekDay, calendar, false)
            }
            ACTION_ALARM_NOTIF_SHOW -> {
                // When the PendingIntent was built with cancel set, the receiver only removes the
                // notification.
                if (cancel) {
                    dismissAlarmNotification(context)
                } else {
                    showAlarmNotification(context, weekDay, calendar)
                }
            }
            // snooze=true adds a week even though the start time is still ahead, so a dismissed
            // weekly alarm skips to next week; a one-off is switched off and a snooze is just
            // cancelled.
            ACTION_ALARM_NOTIF_DISMISS -> {
                dismissAlarmNotification(context)
                cancelAlarm(context, weekDay, calendar)
                rescheduleAlarm(context, weekDay, calendar, true)
            }
        }
    }

    /**
     * SNOOZE_DAY falls through both branches, so a fired or dismissed snooze is not booked again.
     */
    private fun rescheduleAlarm(context: Context, weekDay: Int, calendar: Calendar?, snooze: Boolean) {
        if (isWeekDay(weekDay)) {
            scheduleAlarm(context, weekDay, calendar, snooze, false)
        } else if (weekDay == NONE_DAY) {
            val editor = PreferenceManager.getDefaultSharedPreferences(context)?.edit()
            editor?.putBoolean(context.getString(R.string.pref_key_alarm), false)
            // commit writes synchronously, before onReceive returns.
            editor?.commit()
        }
    }

    private fun isValidAction(action: String?) = when (action) {
            ACTION_ALARM_START, ACTION_ALARM_NOTIF_SHOW, ACTION_ALARM_NOTIF_DISMISS -> {
                true
            }
            else -> false
        }

    /**
     * The channel is created only when missing; an existing channel is reused, so changes to the
     * values below do not reach devices that already have it.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(context: Context) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val existingChannel = notificationManager.getNotificationChannel(CHANNEL_ID)
        if (existingChannel == null) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val notificationChannel = NotificationChannel(CHANNEL_ID, "Alarm Channel", importance)

            notificationChannel.description = "Alerts that are displayed when the alarm is active"
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.RED
            notificationChannel.enableVibration(true)

            notificationManager.createNotificationChannel(notificationChannel)

            Timber.d("createChannel: New channel created")
        } else {
            Timber.d("createChannel: Existing channel reused")
        }
    }

    /**
     * Car UI mode suppresses the alarm; on O and later the channel is made before the foreground
     * service starts.
     */
    private fun startAlarmActivity(context: Context) {
        if (CarModeUtils.isCarUiMode(context)) {
            Timber.d("Car mode detected, alarm will not play.")
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(context)
        }

        ContextCompat.startForegroundService(context, Intent(context, AlarmService::class.java))
    }

    companion object {

        private const val EXTRA_WEEK_DAY = "AlarmScheduler.EXTRA_WEEK_DAY"
        private const val EXTRA_CALENDAR = "AlarmScheduler.EXTRA_CALENDAR"
        private const val EXTRA_CANCEL = "AlarmScheduler.EXTRA_CANCEL"
        private const val ACTION_ALARM_START = "AlarmScheduler.ACTION_ALARM_START"
        private const val ACTION_ALARM_NOTIF_SHOW = "AlarmScheduler.ACTION_ALARM_NOTIF_SHOW"
        private const val ACTION_ALARM_NOTIF_DISMISS = "AlarmScheduler.ACTION_ALARM_NOTIF_DISMISS"
        /**
         * NONE_DAY is the one-off used when no weekdays are selected; SNOOZE_DAY is the single
         * snooze.
         */
        private const val NONE_DAY = 0

        private const val SNOOZE_DAY = -1

        /**
         * weekDay is added to these codes, e.g. Monday (2) uses 4098 and 8194, and a snooze uses
         * 4095 and 8191.
         */
        private const val REQUEST_CODE_ALARM = 4096
        private const val REQUEST_CODE_ALARM_NOTIF = 8192
        private const val NOTIFICATION_ID = 1
        private const val CHANNEL_ID = "AlarmChannelID"

        /**
         * E.g. pressed at 08:00:30 it rings at 08:10:00; an hour earlier is past, so its
         * notification comes at 08:01:00.
         */
        @JvmStatic
        fun snoozeAlarm(context: Context) {
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.MINUTE, 10)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            scheduleAlarm(context, SNOOZE_DAY, calendar, snooze = false, cancel = false)
        }

        /**
         * The one-off survives only when enabled with no days chosen. Each day 1 to 7 is kept if
         * its number is in selectedWeekDays and the alarm is enabled, else cancelled, so disabling
         * cancels everything.
         */
        @JvmStatic
        fun scheduleAlarmForWeek(context: Context, selectedWeekDays: Set<String>, hour: Int, minute: Int, enabled: Boolean) {
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minute)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)

            scheduleAlarm(context, NONE_DAY, calendar, snooze = false, cancel = selectedWeekDays.isNotEmpty() || !enabled)
            for (day in Calendar.SUNDAY..Calendar.SATURDAY) {
                // scheduleAlarm clones the calendar, so moving it to the next day leaves earlier
                // bookings unchanged; a day that lands before now is pushed a week ahead there.
                calendar.set(Calendar.DAY_OF_WEEK, day)
                scheduleAlarm(context, day, calendar, snooze = false, cancel = !selectedWeekDays.contains(day.toString()) || !enabled)
            }
        }

        /**
         * The title is the alarm label and time in the device's 12- or 24-hour format. The Dismiss
         * action carries the same weekDay and start time, with request code weekDay, outside the
         * 4096 and 8192 ranges.
         */
        @JvmStatic
        private fun showAlarmNotification(context: Context, weekDay: Int, calendar: Calendar?) {
            val intent = Intent(context, AlarmScheduler::class.java)
            intent.action = ACTION_ALARM_NOTIF_DISMISS
            intent.putExtra(EXTRA_WEEK_DAY, weekDay)
            intent.putExtra(EXTRA_CALENDAR, calendar)

            val pendingIntent =
                PendingIntent.getBroadcast(context, weekDay, intent, (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0) or PendingIntent.FLAG_CANCEL_CURRENT)

            val locale = ConfigurationCompat.getLocales(context.resources.configuration)[0]
            val alarmNotificationTitle = String.format(locale, "%s: %s", context.getString(R.string.TRANS_PREF_ALARM), DateFormat.getTimeFormat(context).format(calendar!!.time))

            val builder = NotificationCompat.Builder(context, "DEFAULT_NOTIFICATION_CHANNEL")
                    .setSmallIcon(R.drawable.ic_status)
                    .setContentTitle(alarmNotificationTitle)
                    .addAction(0, context.getString(R.string.TRANS_GENERAL_DISMISS), pendingIntent)

            NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build())
        }

        @JvmStatic
        private fun dismissAlarmNotification(context: Context) {
            NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID)
        }

        @JvmStatic
        private fun cancelAlarm(context: Context, weekDay: Int, calendar: Calendar?) {
            scheduleAlarm(context, weekDay, calendar, snooze = false, cancel = true)
        }

        /**
         * Clones the calendar, which must be non-null, so callers' calendars stay unchanged, then
         * registers or removes both entries for one weekDay.
         */
        @JvmStatic
        private fun scheduleAlarm(context: Context, weekDay: Int, calendar: Calendar?, snooze: Boolean, cancel: Boolean) {
            val startAlarmCalendar: Calendar = calendar!!.clone() as Calendar
            val currentCalendar = Calendar.getInstance()

            // A past weekly time, or any snooze=true request, moves a week; a past one-off or
            // snooze time moves a day, e.g. 07:00 set at 09:00 rings at 07:00 tomorrow.
            if (isWeekDay(weekDay)) {
                if (snooze || startAlarmCalendar.before(currentCalendar)) {
                    startAlarmCalendar.add(Calendar.WEEK_OF_YEAR, 1)
                }
            } else {
                if (startAlarmCalendar.before(currentCalendar)) {
                    startAlarmCalendar.add(Calendar.DAY_OF_YEAR, 1)
                }
            }

            // Notify an hour before the alarm, or 9 minutes before if that hour has already begun
            val showNotificationCalendar: Calendar = startAlarmCalendar.clone() as Calendar
            showNotificationCalendar.add(Calendar.HOUR_OF_DAY, -1)
            // E.g. alarm 07:00, now 06:30: 06:00 is past, so the notification goes to 06:51.
            if (showNotificationCalendar.before(currentCalendar)) {
                showNotificationCalendar.add(Calendar.HOUR_OF_DAY, 1)
                showNotificationCalendar.add(Calendar.MINUTE, -9)
            }

            // Only the one-off pulls a still-past time up to now, e.g. alarm 07:00 set at 06:55:
            // 06:51 is past, so it notifies now.
            if (weekDay == NONE_DAY && showNotificationCalendar.before(currentCalendar)) {
                showNotificationCalendar.timeInMillis = Calendar.getInstance().timeInMillis
            }

            @Suppress("DEPRECATION")
            val alarmIntent = getAlarmIntent(context, ACTION_ALARM_START, REQUEST_CODE_ALARM + weekDay, weekDay, startAlarmCalendar, cancel)
            val showNotificationIntent = getAlarmIntent(context, ACTION_ALARM_NOTIF_SHOW, REQUEST_CODE_ALARM_NOTIF + weekDay, weekDay, startAlarmCalendar, cancel)

            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

            // Cancelling also removes any posted notification; both entries use setAlarmClock,
            // with applicationIntent as the activity the system can show for the alarm.
            if (cancel) {
                alarmManager.cancel(alarmIntent)
                alarmManager.cancel(showNotificationIntent)
                dismissAlarmNotification(context)
            } else {
                AlarmManagerCompat.setAlarmClock(alarmManager, startAlarmCalendar.timeInMillis, applicationIntent(context), alarmIntent)
                AlarmManagerCompat.setAlarmClock(alarmManager, showNotificationCalendar.timeInMillis, applicationIntent(context), showNotificationIntent)
            }
        }

        /**
         * FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same request code and
         * action, so the newest extras win; FLAG_IMMUTABLE applies on M and later.
         */
        @JvmStatic
        private fun getAlarmIntent(context: Context, action: String, requestCode: Int, weekDay: Int, calendar: Calendar?, cancel: Boolean): PendingIntent {
            val intent = Intent(context, AlarmScheduler::class.java)
            intent.action = action
            intent.putExtra(EXTRA_WEEK_DAY, weekDay)
            intent.putExtra(EXTRA_CALENDAR, calendar)
            intent.putExtra(EXTRA_CANCEL, cancel)
            @Suppress("DEPRECATION")
            return PendingIntent.getBroadcast(context, requestCode, intent, (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0) or PendingIntent.FLAG_CANCEL_CURRENT)
        }

        @JvmStatic
        private fun applicationIntent(context: Context): PendingIntent {
            @Suppress("DEPRECATION")
            return PendingIntent.getActivity(
                context,
                2457,
                Intent(context, EditAlarmPlaceholderActivity::class.java),
                PendingIntent.FLAG_CANCEL_CURRENT or if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PendingIntent.FLAG_IMMUTABLE
                } else {
                    0
                }
            )
        }

        /**
         * Anything but SNOOZE_DAY and NONE_DAY counts as a weekly day.
         */
        @JvmStatic
        private fun isWeekDay(weekDay: Int) = weekDay != SNOOZE_DAY && weekDay != NONE_DAY
    }
}
