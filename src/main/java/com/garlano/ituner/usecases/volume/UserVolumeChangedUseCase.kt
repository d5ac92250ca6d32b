/*
 * Debounces volume callbacks into single stored volume changes. Each call cancels the pending
 * save, extends or starts the buffered change, and schedules a new save one second later. Only
 * after a full second with no further call is the change written with its start time and its first
 * and last volumes. Because the save job is launched inside the withContext scope, each call
 * suspends until its save runs or a later call cancels it.
 */
package com.garlano.ituner.usecases.volume

import com.garlano.ituner.MyApplication
import com.garlano.ituner.media.service2.dependencies.crashreporter.CrashReporter
import com.garlano.mytuner.dataprovider.db.objects.AppVolumeChange

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Quiet period after the last call before the buffered change is saved.
 */
private const val SAVE_DELAY_MS = 1000L

class UserVolumeChangedUseCase constructor(
    private val crashReporter: CrashReporter,
) {

    private var buffer: VolumeChange? = null
    private var saveDataJob: Job? = null

    suspend operator fun invoke(
        normalizedVolume: Float,
    ) = withContext(Dispatchers.IO) {
        saveDataJob?.cancel("Callback invoked")

        val currentBuffer = buffer
        // Calls with 0.2, 0.5 and 0.8 less than a second apart keep the first start date and 0.2
        // and end with endVolume 0.8.
        val newBuffer = currentBuffer
            ?.copy(
                endVolume = normalizedVolume
            )
            ?: VolumeChange.startNow(normalizedVolume)

        this@UserVolumeChangedUseCase.buffer = newBuffer

        saveDataJob = launch {
            delay(SAVE_DELAY_MS)
            ensureActive()
            // Cleared before saving so that the next call starts a fresh change instead of
            // extending one already written.
            buffer = null
            saveToDatabase(newBuffer)
        }
    }

    private fun saveToDatabase(change: VolumeChange) {
        try {
            AppVolumeChange.reportEvent(
                MyApplication.instance.daoSession,
                change.startDate,
                change.startVolume,
                change.endVolume
            )
        } catch (e : Throwable) {
            // The buffer is already cleared, so a failed write drops that change.
            crashReporter.reportNonFatal(e)
        }
    }
}
