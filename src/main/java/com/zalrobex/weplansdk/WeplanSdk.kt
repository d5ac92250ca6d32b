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
    internal const val KEY_KPI_SETTINGS = "WeplanSdkKpiSettings"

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

    /** Stores each kind of settings: those of the server's [login] answer, else as the repository gives them. */
    private fun storeSettings(preferences: PreferencesManager, login: SdkLogin? = null) {
        val config = login?.sdkConfig
        PreferencesTemporalIdSettingsRepository(preferences).apply { saveSettings(config?.temporalIdSettings ?: getSettings()) }
        PreferencesDataInfoSettingsRepository(preferences).apply { settings = config?.dataInfoSettings ?: this.settings }
        EventConfigurationDataRepository(preferences).apply { settings = config?.trigger ?: this.settings }
        WifiProviderSettingsRepository(preferences).apply { setSettings(config?.wifiProviderSettings ?: getSettings()) }
        PreferencesWebSettingsRepository(preferences).apply {
            setSettings(login?.sdkCustomKpiSettings?.getWebSettings() ?: getSettings())
        }
        PreferencesSpeedTestSettingsRepository(preferences).apply {
            saveSettings(login?.sdkCustomKpiSettings?.getSpeedTestSettings() ?: getSettings())
        }
        login?.let { preferences.saveStringPreference(KEY_KPI_SETTINGS, it.sdkGlobalKpiSettings.toJsonString()) }
    }

    /**
     * Registers the client on the first run and logs in after that (with the stored account's token), then stores the
     * answer: account, token, config and settings. False when the server refused the client or could not be reached.
     */
    private fun logIn(context: Context, credentials: SdkCredentials, preferences: SqlPreferenceDataSource): Boolean {
        val provider = SdkProvider.get(context)
        val server = provider.getSyncDataSource(credentials)
        val request = LoginRequest(credentials.clientId, credentials.clientSecret)
        val login = (if (provider.hasAccount()) server.login(request) else server.registerUser(request)).execute()
            ?: return false
        provider.store(login)
        storeSettings(preferences, login)
        return true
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
            val preferences = SqlPreferenceDataSource(application).apply {
                saveStringPreference(KEY_CLIENT_ID, clientId)
                saveStringPreference(KEY_CLIENT_SECRET, clientSecret)
                saveBooleanPreference(KEY_ENABLED, true)
                storeSettings(this)
            }
            (application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                NotificationChannel(NOTIFICATION_CHANNEL, "Coverage analytics", NotificationManager.IMPORTANCE_MIN))
            val credentials = SdkCredentials(clientId, clientSecret)
            Thread {
                val loggedIn = try {
                    logIn(application, credentials, preferences)
                } catch (e: Exception) {
                    Logger.error(e, "Error logging in")
                    false
                }
                if (loggedIn) SdkSamplingController.scheduleJob(application)
                main.post {
                    if (loggedIn) callback?.onSdkInit() else callback?.onSdkError(WeplanSdkException("The server refused the client"))
                }
            }.start()
        }
    }
}
