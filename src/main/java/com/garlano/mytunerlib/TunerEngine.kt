package com.garlano.mytunerlib

import android.app.Application
import android.content.Context
import android.util.Log
import com.garlano.mytunerlib.core2.PayloadHolder
import com.garlano.mytunerlib.lazyvalues.AppContextHolder
import com.garlano.mytunerlib.lazyvalues.keys.PreferenceStore
import com.garlano.mytunerlib.network.RecordSync
import com.garlano.mytunerlib.sync.AlarmScheduler
import com.garlano.mytunerlib.sync.RadioJobScheduler
import com.garlano.mytunerlib.common.SettingsEntity
import com.garlano.mytunerlib.config.PlayerConfig
import com.garlano.mytunerlib.data.codec.base64.Base64Codec
import com.garlano.mytunerlib.network.RequestClient
import com.garlano.mytunerlib.network.transport.RemoteApi
import com.garlano.mytunerlib.p.a.fetch.HashedRater
import com.garlano.mytunerlib.pagecache.IdValue
import com.garlano.mytunerlib.pagecache.PageCacheRepository
import com.garlano.mytunerlib.pagecache.SuccessResult
import com.garlano.mytunerlib.protocol.SuccessfulResponse
import com.garlano.mytunerlib.storage.remote.config.model.playback.settings.PlaybackSettings
import com.garlano.mytunerlib.sync.StorageManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/** The [TunerService] of this process, behind [TunerRequests]. */
fun tunerService(): TunerService = TunerEngine

/**
 * The SDK's engine. A start ([requestResult]) keeps the mode and list it is given in the SDK's preferences and has
 * [AlarmScheduler] schedule the SDK's periodic job (RadioService); a stop ([requestTextResult]) cancels it and clears
 * that state. Each run of the job is counted ([runJob]).
 */
internal object TunerEngine : TunerService {
    const val TAG = "TopsMenuSdk"
    private const val MODE = "mode"
    private const val LIST = "list"
    private const val RUNS = "runs"
    private const val LAST_RUN = "last_run"
    /** The id of the SDK's settings row, as ScheduleStateFactory reads it. */
    private const val SETTINGS_ID = 1156L

    /** JobScheduler's shortest period. */
    private const val JOB_INTERVAL_MS = 15 * 60 * 1000L
    private const val DAY_MS = 24 * 60 * 60 * 1000L

    override fun initialize(application: Application) {
        AppContextHolder.initialize(application)
        preferences(application)
    }

    override suspend fun requestResult(context: Context, id: Int, ids: List<Int>, text: String?, options: RequestOptions?): TunerResult =
        try {
            preferences(context).edit().putInt(MODE, id).putString(LIST, ids.joinToString(",")).commit()
            // A job scheduled less than an interval ago is kept as it is.
            val scheduled = scheduler(context).scheduleNext(JOB_INTERVAL_MS)
            val jobId = RadioJobScheduler(context).findRadioJobId()
            check(scheduled || jobId != null) { "job not scheduled" }
            Log.i(TAG, "started: mode $id, list $ids, job $jobId")
            @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
            GlobalScope.launch(Dispatchers.IO) { keepInPageCache(context.applicationContext, id, ids) }
            PairResult(id, jobId!!)
        } catch (e: Exception) {
            Log.w(TAG, "start failed", e)
            ErrorResult(e)
        }

    override suspend fun requestTextResult(context: Context, text: String?): TunerResult =
        try {
            val jobId = RadioJobScheduler(context).findRadioJobId()
            scheduler(context).cancelAlarm()
            preferences(context).edit().clear().commit()
            Log.i(TAG, "stopped: job $jobId cancelled")
            PairResult(0, jobId ?: -1)
        } catch (e: Exception) {
            ErrorResult(e)
        }

    /** The scheduled job's id, or -1 when the SDK is stopped. */
    override suspend fun requestNumber(context: Context): Int = RadioJobScheduler(context).findRadioJobId() ?: -1

    /** The list that the SDK was started with, as text ("" when stopped). */
    override suspend fun requestText(context: Context): String = preferences(context).getString(LIST, "") ?: ""

    /** The mode that the SDK was started with, or null when stopped. */
    override suspend fun requestData(context: Context): Any? =
        preferences(context).let { if (it.contains(MODE)) it.getInt(MODE, 0) else null }

    /**
     * One run of the SDK's job: its records collected and uploaded (RecordSync), the countries rows of the day before
     * uploaded (UserDataSyncer.syncCountries), the run counted with its time. Returns the number of runs so far.
     */
    fun runJob(context: Context): Int {
        val prefs = preferences(context)
        RecordSync.run(context)
        // The countries rows of the day before go up grouped, and leave the database once the server has them.
        val countries = runBlocking { syncListener(context).syncCountries(System.currentTimeMillis() - DAY_MS) }
        if (countries is SuccessfulResponse) Log.i(TAG, "countries of the day before uploaded")
        val runs = prefs.getInt(RUNS, 0) + 1
        prefs.edit().putInt(RUNS, runs).putLong(LAST_RUN, System.currentTimeMillis()).commit()
        Log.i(TAG, "job run $runs")
        return runs
    }

    /**
     * The start's list is kept in the SDK's page cache (PageCacheRepository) as entries of the start's mode, under the
     * server's config, which the page cache fetches over RemoteApi and stores.
     */
    private suspend fun keepInPageCache(context: Context, mode: Int, ids: List<Int>) {
        val result = runCatching {
            val storage = StorageManager(context, false, null, null)
            val settings = (storage.store.snapshot().cache[SETTINGS_ID] as SettingsEntity?)?.playbackSettings
                ?: PlaybackSettings(null as Boolean?, null, null, null, null, null, null)
            PageCacheRepository(settings, HashedRater(syncListener(context), storage, Base64Codec())).saveItems(ids, mode, System.currentTimeMillis())
        }.getOrElse { SuccessResult(it) }
        when (result) {
            is IdValue -> Log.i(TAG, "page cache: mode $mode kept for $ids, entry ${result.value.id}")
            is SuccessResult -> Log.w(TAG, "page cache: not kept: ${result.error}")
        }
    }

    /** The SDK's sync with its server: a UserDataSyncer (RemoteApi, which the page cache also calls) over the SDK's HTTP client. */
    internal fun syncListener(context: Context) = RemoteApi(
        RequestClient(PlayerConfig(null, null, null, null, null, null, null, null, null, null, TAG), Base64Codec(), { null }, { "" }, TAG),
        context.applicationContext
    )

    private fun scheduler(context: Context) =
        AlarmScheduler(context, JOB_INTERVAL_MS, PayloadHolder(PreferenceStore(preferences(context))))

    private fun preferences(context: Context) = DatabaseProvider.createDatabase(context.applicationContext, false).preferences.prefs
}
