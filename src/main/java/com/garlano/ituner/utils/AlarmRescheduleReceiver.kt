/*
 * Listens for the system broadcast sent when the app's exact-alarm permission state changes, and
 * hands it to UserAlarmUseCase, which clears the permission notification and reschedules the alarm
 * if allowed.
 */
package com.garlano.ituner.utils

import android.app.AlarmManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import timber.log.Timber

class AlarmRescheduleReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        context ?: return

        intent ?: return

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return

        if (intent.action != AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED) return
        Timber.d("Alarm permissions changed")

        UserAlarmUseCase.onAlarmPermissionChanged(context)
    }
}
