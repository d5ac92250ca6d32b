package com.zalrobex.weplansdk

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.zalrobex.sdk.core.domain.controller.sampling.SamplingEvent
import com.zalrobex.sdk.core.domain.controller.sampling.SdkSamplingController
import com.zalrobex.sdk.core.repository.controller.data.info.PreferencesDataInfoSettingsRepository
import com.zalrobex.sdk.core.repository.controller.event.settings.EventConfigurationDataRepository
import com.zalrobex.sdk.core.repository.identity.temporal.PreferencesTemporalIdSettingsRepository
import com.zalrobex.sdk.core.repository.kpi.throughput.speedtest.PreferencesSpeedTestSettingsRepository
import com.zalrobex.sdk.core.repository.kpi.web.PreferencesWebSettingsRepository
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlPreferenceDataSource
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.init.WeplanSdkException

/**
 * The network-measurement SDK's entry point: `withContext(app).withClientId(..).withClientSecret(..).listening(..)
 * .enable()` starts it with the client's credentials, [disable] stops it.
 */
object WeplanSdk {
    private const val SAMPLING_JOB_ID = 27071987
    private const val WEB_ANALYSIS_JOB_ID = 3011
    private const val NOTIFICATION_CHANNEL = "coverage_analytics"
    internal const val KEY_ENABLED = "WeplanSdkEnabled"
    internal const val KEY_CLIENT_ID = "WeplanSdkClientId"
    internal const val KEY_CLIENT_SECRET = "WeplanSdkClientSecret"

    fun withContext(application: Application) = Builder(application)

    /** Stops the SDK: its sampling and web-analysis jobs are cancelled, sampling stops and its flag is cleared. */
    fun disable(context: Context) {
        Logger.info("Disabling WeplanSdk")
        (context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).apply {
            cancel(SAMPLING_JOB_ID)
            cancel(WEB_ANALYSIS_JOB_ID)
        }
        SdkEventBus.eventBus.post(SamplingEvent.Stop)
        SqlPreferenceDataSource(context).saveBooleanPreference(KEY_ENABLED, false)
    }

    /** Whether this process is one that the SDK's own components run in (none of them names a process of its own). */
    fun isSdkProcess(context: Context): Boolean {
        val process = Application.getProcessName()
        val info = context.packageManager.getPackageInfo(context.packageName,
            android.content.pm.PackageManager.GET_SERVICES)
        return info.services.orEmpty().any {
            it.name.startsWith("com.zalrobex.") && it.processName != context.packageName && it.processName == process
        }
    }

    /** Stores each kind of settings as its repository gives them: the defaults where none are stored yet. */
    private fun storeSettings(preferences: PreferencesManager) {
        PreferencesTemporalIdSettingsRepository(preferences).apply { saveSettings(getSettings()) }
        PreferencesDataInfoSettingsRepository(preferences).apply { settings = this.settings }
        EventConfigurationDataRepository(preferences).apply { settings = this.settings }
        WifiProviderSettingsRepository(preferences).apply { setSettings(getSettings()) }
        PreferencesWebSettingsRepository(preferences).apply { setSettings(getSettings()) }
        PreferencesSpeedTestSettingsRepository(preferences).apply { saveSettings(getSettings()) }
    }

    class Builder internal constructor(private val application: Application) {
        private var clientId = ""
        private var clientSecret = ""
        private var callback: WeplanSdkCallback? = null

        fun withClientId(clientId: String) = apply { this.clientId = clientId }

        fun withClientSecret(clientSecret: String) = apply { this.clientSecret = clientSecret }

        fun listening(callback: WeplanSdkCallback) = apply { this.callback = callback }

        /** Keeps the credentials and the enabled flag, schedules the sampling and tells the callback on the main thread. */
        fun enable() {
            Logger.info("Enabling WeplanSdk for client %s", clientId)
            WeplanDateUtils.init(application)
            val main = Handler(Looper.getMainLooper())
            if (clientId.isBlank() || clientSecret.isBlank()) {
                main.post { callback?.onSdkError(WeplanSdkException("Client id and secret are required")) }
                return
            }
            SqlPreferenceDataSource(application).apply {
                saveStringPreference(KEY_CLIENT_ID, clientId)
                saveStringPreference(KEY_CLIENT_SECRET, clientSecret)
                saveBooleanPreference(KEY_ENABLED, true)
                storeSettings(this)
            }
            (application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                NotificationChannel(NOTIFICATION_CHANNEL, "Coverage analytics", NotificationManager.IMPORTANCE_MIN))
            SdkSamplingController.scheduleJob(application)
            main.post { callback?.onSdkInit() }
        }
    }
}
