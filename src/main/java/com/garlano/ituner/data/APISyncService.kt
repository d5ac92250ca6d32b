/*
 * Runs as a foreground service that refreshes radio data from the API, uploads playback statistics
 * and then stops itself. onCreate promotes the service with an indeterminate progress
 * notification. The first onStartCommand launches a single sync coroutine on the IO dispatcher.
 * That sync runs the radio update and the statistics upload concurrently, waits for both, then
 * calls stopSelf. The radio update is throttled by timestamps and the locale kept in Setting rows,
 * and onDestroy cancels the scope.
 */
package com.garlano.ituner.data

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.os.ConfigurationCompat
import com.garlano.coreprovider.android.OSFixes
import com.garlano.ituner.MyApplication
import com.garlano.ituner.application.AppSettingsManager
import com.garlano.ituner.preference.Preferences
import com.garlano.ituner.utils.NotificationChannelsHelper
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.api.API
import com.garlano.mytuner.dataprovider.db.objects.Setting
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.math.abs

class APISyncService : Service() {

    /**
     * Set on the first onStartCommand, so later start requests while the service lives reuse the
     * running sync instead of launching another.
     */
    private var intentHandled = false
    private lateinit var notification: Notification
    /**
     * SupervisorJob keeps a failed top-level launch from cancelling the scope. Cancelling it in
     * onDestroy also cancels a sync still in progress.
     */
    private val serviceScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    override fun onCreate() {
        super.onCreate()
        NotificationChannelsHelper.initializeNotificationChannels(this)
        notification = createNotification()
        startForeground(NOTIFICATION_ID, notification)
    }

    override fun onDestroy() {
        super.onDestroy()
        serviceScope.cancel()
    }

    private fun createNotification(): Notification {
        return NotificationCompat.Builder(baseContext, "DEFAULT_NOTIFICATION_CHANNEL")
                .setContentTitle(getString(R.string.TRANS_UPDATING_CONTENT))
                .setSmallIcon(R.drawable.ic_status)
                .setProgress(0, 0, true)
                .build()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    // need to call startForeground from each call to this method
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(NOTIFICATION_ID, notification)
        if (!intentHandled) {
            intentHandled = true
            serviceScope.launch(Dispatchers.IO) { sync(this) }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * The scope belongs to the launching coroutine, so both async tasks are its children and run
     * in parallel on the IO dispatcher. Joining both before stopSelf keeps the service alive until
     * each finishes.
     */
    private suspend fun sync(scope: CoroutineScope) {
        val radiosTask = scope.async {
            Timber.d("updating radios")
            updateRadios()
        }
        val statisticsTask = scope.async {
            Timber.d("updating statistics")
            sendPlaybackStatistics()
        }
        radiosTask.join()
        statisticsTask.join()
        Timber.d("stopping service")
        stopSelf()
    }

    private suspend fun updateRadios() {
        try {
            val now = System.currentTimeMillis() / 1000
            val daoSession = MyApplication.getInstance().daoSession
            val serverTimestamp = Setting.getLongSetting(daoSession, "setting_key.server_timestamp", 0L)
            val lastRequested = Setting.getLongSetting(daoSession, "setting_key.network_requests.last_requested", 0L)
            val lastReceived = Setting.getLongSetting(daoSession, "setting_key.network_requests.last_received", 0L)
            val updateInterval = Setting.getLongSetting(daoSession, "setting_key.network_requests.updated_data.time_interval", UPDATE_INTERVAL)
            val locale = OSFixes.localeToSimplifiedString(ConfigurationCompat.getLocales(resources.configuration).get(0)!!)
            val currentLocale = Setting.getStringSetting(daoSession, "setting_key.current_locale", null)
            // Skips only when the stored locale equals the current one and a request is recent, so
            // a changed or missing locale forces an update. Example: with the default 28800-second
            // interval, the same locale and a last receipt 10800 seconds ago, the second branch
            // logs and skips.
            when {
                currentLocale?.equals(locale) == true && abs(now - lastRequested) < NEW_UPDATE_DELAY -> Timber.d("Less then 2 minutes since last request!")
                currentLocale?.equals(locale) == true && abs(now - lastReceived) < updateInterval -> Timber.d("Less then %d hours since last request!", updateInterval / 3600)
                else -> {
                    // Waits 10 seconds before calling the API. Cancelling the scope during this
                    // wait aborts the update, and the exception is caught below.
                    delay(START_DELAY_TIME);
                    val appCodename = AppSettingsManager.appCodename
                    val versionName = MyApplication.getInstance().versionName
                    API.updateRadios(daoSession, serverTimestamp, appCodename, versionName, locale)
                    EventsHelper.sendEvent(applicationContext, "com.garlano.mytuner.events.FINISH_UPDATE_DB")
                }
            }
        } catch (e: Exception) {
            // Every exception is printed and swallowed, so a failed radio update does not fail
            // this async child.
            e.printStackTrace()
        }
    }

    /**
     * Unthrottled: sends statistics on every sync with the stored device token.
     */
    private fun sendPlaybackStatistics() {
        val daoSession = MyApplication.getInstance().daoSession
        val appCodename = AppSettingsManager.appCodename
        val versionName = MyApplication.getInstance().versionName
        val deviceToken = Preferences.deviceToken
        API.sendStatistics(daoSession, appCodename, versionName, deviceToken, "");
    }

    companion object {
        /**
         * In seconds, compared with the epoch-second timestamps above.
         */
        private const val NEW_UPDATE_DELAY = 2 * 60 // 2 minutes
        /**
         * In seconds; used only when no interval setting is stored.
         */
        private const val UPDATE_INTERVAL: Long = 8 * 3600 // 8 hours
        private const val START_DELAY_TIME: Long = 10000 // 10 seconds
        private const val NOTIFICATION_ID = 128
    }
}
