package com.garlano.mytunerlib.location.tracking

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.garlano.mytunerlib.services.RadioService

/** The alarm that runs the SDK's job where JobScheduler is not used: its pending intent names the job's service. */
class EvictionTask(private val context: Context) {
    fun pendingIntent(): PendingIntent = PendingIntent.getService(
        context, 0, Intent(context, RadioService::class.java),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
    )

    /** Sets the alarm that runs the job (and its eviction of stale entries) once [ttlMs] have passed. */
    fun evict(ttlMs: Long) {
        (context.applicationContext.getSystemService(Context.ALARM_SERVICE) as? AlarmManager)
            ?.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + ttlMs, pendingIntent())
    }
}
