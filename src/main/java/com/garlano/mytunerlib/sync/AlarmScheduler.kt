/*
 * Schedules and cancels background runs of RadioService, throttled by a stored last-run timestamp.
 * scheduleNext reads that timestamp from the PreferenceStore in storage and returns false unless
 * intervalMillis has passed. Otherwise it schedules the job and records the current time.
 * cancelAlarm clears the EvictionTask alarm and, on API 23 and later, any existing radio job.
 */
package com.garlano.mytunerlib.sync

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.content.Context
import android.os.Build
import com.garlano.mytunerlib.lazyvalues.keys.PreferenceStore
import com.garlano.mytunerlib.core2.PayloadHolder
import com.garlano.mytunerlib.location.tracking.EvictionTask
import com.garlano.mytunerlib.services.RadioService

@SuppressLint("NewApi")
class AlarmScheduler(
    val context: Context,
    private val intervalMillis: Long,
    val storage: PayloadHolder,
) {
    private val isAtLeastMarshmallow: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    fun cancelAlarm() {
        val evictionTask = EvictionTask(context)
        // Any error while looking up the alarm service or cancelling is swallowed, so the job
        // cancellation below still runs.
        try {
            (context.applicationContext.getSystemService(Context.ALARM_SERVICE) as? AlarmManager)?.cancel(evictionTask.pendingIntent())
        } catch (_: Throwable) {}
        if (isAtLeastMarshmallow) {
            val s = RadioJobScheduler(context)
            s.findRadioJobId()?.let { s.cancelJob(it) }
        }
    }

    suspend fun scheduleNext(delayMillis: Long): Boolean {
        val s = RadioJobScheduler(context)
        val jobId = s.getOrCreateRadioJobId()
        val store = storage.payload as PreferenceStore
        // Long.MAX_VALUE marks that no run has been stored yet
        val last = store.preferences.getLong(store.idLazy.value as String, Long.MAX_VALUE).takeIf { it != Long.MAX_VALUE }
        if (!isIntervalElapsed(last)) return false
        if (!s.scheduleRadioJob(jobId, delayMillis, RadioService::class.java)) return false
        val now = System.currentTimeMillis()
        val preferenceStore = storage.payload as PreferenceStore
        // The time is stored only after scheduling succeeds, so a failed schedule leaves the next
        // call free to retry.
        preferenceStore.preferences.edit().putLong(preferenceStore.idLazy.value as String, now).commit()
        return true
    }

    /**
     * A null lastRun counts as elapsed; with intervalMillis 60000 and a run 30000 ms ago, 30000 >=
     * 60000 gives false.
     */
    fun isIntervalElapsed(lastRun: Long?): Boolean {
        if (lastRun == null) return true
        val now = System.currentTimeMillis()
        return now - lastRun >= intervalMillis
    }
}
