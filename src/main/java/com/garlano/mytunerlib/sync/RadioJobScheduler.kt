package com.garlano.mytunerlib.sync

import android.Manifest.permission.RECEIVE_BOOT_COMPLETED
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.PersistableBundle
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope

/**
 * Schedules the periodic radio job via JobScheduler.
 *
 * Responsibilities:
 * - Reuse the pending radio job ID, or pick a random ID not used by any pending job.
 * - Schedule a periodic, persisted job marked with the radio extras.
 * - Cancel jobs by ID.
 *
 * The [JobScheduler] is obtained lazily on first use.
 */
internal class RadioJobScheduler(
    val context: Context,
) {
    // Lazily acquires the JobScheduler only when first needed.
    private val jobSchedulerLazy: Lazy<JobScheduler> = lazy(JobSchedulerProvider(this@RadioJobScheduler))

    // Triggers lazy creation on first use.
    private fun getJobScheduler(): JobScheduler = jobSchedulerLazy.value

    /**
     * Returns the ID of the pending radio job if there is one,
     * otherwise a random ID not used by any pending job.
     */
    suspend fun getOrCreateRadioJobId(): Int {
        findRadioJobId()?.let { existing ->
            return existing
        }
        val allJobs = getJobScheduler().allPendingJobs
        val usedIds = ArrayList<Int>(allJobs.size).apply {
            for (j in allJobs) add(j.id)
        }
        return pickRandomJobId(usedIds)
    }

    /**
     * Schedules (or reschedules) the radio job with a periodic interval.
     * The previous job with the same ID is cancelled before scheduling. If persisting
     * fails because the boot-completed permission is missing, a non-persisted job is
     * scheduled instead.
     */
    fun scheduleRadioJob(jobId: Int, radioDataFetchJobTime: Long, radioDataServiceClass: Class<*>): Boolean {
        val jobInfoBuilder = JobInfo.Builder(
            jobId,
            ComponentName(context.applicationContext, radioDataServiceClass),
        ).apply {
            setExtras(extrasForRadioJob())
            // Persist across reboots; requires the boot-completed permission.
            setPersisted(true)
            setPeriodic(radioDataFetchJobTime)
        }
        return runCatching {
            getJobScheduler().cancel(jobId)
            val result = getJobScheduler().schedule(jobInfoBuilder.build())
            result == JobScheduler.RESULT_SUCCESS
        }.onFailure { error ->
            val needsBootPermission = error is IllegalArgumentException &&
                error.message?.contains(RECEIVE_BOOT_COMPLETED.substringAfterLast(".")) == true
            if (!needsBootPermission) throw error
            // Attempt graceful fallback: schedule non-persisted job.
            getJobScheduler().cancel(jobId)
            return getJobScheduler()
                .schedule(jobInfoBuilder.setPersisted(false).build()) == JobScheduler.RESULT_SUCCESS
        }.getOrThrow()
    }

    fun cancelJob(jobId: Int) {
        getJobScheduler().cancel(jobId)
    }

    // Extras that mark a pending job as the radio job.
    private fun extrasForRadioJob(): PersistableBundle = PersistableBundle().apply {
        putString(RADIO_TOKEN, RADIO_TOKEN)
    }

    /**
     * Finds the pending radio job ID based on the extras marker used in [extrasForRadioJob].
     * Returns null if no radio job is currently scheduled.
     */
    fun findRadioJobId(): Int? =
            getJobScheduler().allPendingJobs
                .firstOrNull { info ->
                    info.extras.getString(RADIO_TOKEN, null) != null
                }?.id

    /**
     * Generates a random job ID in 0..Int.MAX_VALUE that is not present in the provided list.
     * If the first pick is already used, the search is handed to [RandomUniqueIntPicker],
     * which completes the deferred with an unused ID.
     */
    private suspend fun pickRandomJobId(usedJobIds: ArrayList<Int>): Int {
        val range = 0..Int.MAX_VALUE
        val first = range.random()
        if (usedJobIds.isEmpty() || !usedJobIds.contains(first)) return first
        val completion = CompletableDeferred<Int>()
        coroutineScope {
            RandomUniqueIntPicker(range, usedJobIds, completion).pick(this)
        }
        return completion.await()
    }

    private companion object {
        // Extras key (and value) that marks the radio job.
        const val RADIO_TOKEN = "com.garlano.mytunerlib.services.RadioService"
    }
}
