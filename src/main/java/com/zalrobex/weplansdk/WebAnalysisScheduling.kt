package com.zalrobex.weplansdk

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.PowerManager
import android.telephony.TelephonyManager
import com.zalrobex.sdk.core.repository.kpi.web.PreferencesWebSettingsRepository
import com.zalrobex.sdk.core.repository.kpi.web.WebAnalysisJobService
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlPreferenceDataSource
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger

/**
 * The sampler's part of the web KPI: when the last analysis is older than the settings' ban time, it schedules the
 * web-analysis job on one of the settings' URLs, with the wait settings of the current network.
 */
internal fun scheduleWebAnalysisIfDue(context: Context) {
    val repository = PreferencesWebSettingsRepository(SqlPreferenceDataSource(context))
    val settings = repository.getSettings()
    val url = settings.getUrlList().randomOrNull() ?: return
    val now = WeplanDateUtils.now()
    if (!repository.getAnalysisDate().plusMinutes(settings.getBanTimeInMinutes()).isBefore(now)) return
    repository.setAnalysisDate(now)
    Logger.info("Scheduling web analysis of %s", url)
    WebAnalysisJobService.scheduleJob(context, url, settings.forCurrentNetwork(context))
}

private fun WebSettings.forCurrentNetwork(context: Context): WebAnalysisSettings {
    val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val capabilities = connectivity.getNetworkCapabilities(connectivity.activeNetwork)
    if (capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true) return getWifiWebAnalysisSettings()
    val networkType = try {
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).dataNetworkType
    } catch (e: SecurityException) {
        TelephonyManager.NETWORK_TYPE_UNKNOWN
    }
    return when (networkType) {
        TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
        TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM ->
            get2gWebAnalysisSettings()
        TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A,
        TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
        TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP,
        TelephonyManager.NETWORK_TYPE_TD_SCDMA -> get3gWebAnalysisSettings()
        TelephonyManager.NETWORK_TYPE_NR -> get5gWebAnalysisSettings()
        else -> get4gWebAnalysisSettings()
    }
}

/** A web-analysis result as a web event, with the device's state that the platform tells when it came. */
internal class PlatformWebEvent(context: Context, override val webAnalysis: WebAnalysis) : WebEvent {
    private val platform = PlatformNetworkSnapshot(context)
    private val network = platform.read()
    override val date = WeplanDateUtils.now()
    override val simConnectionStatus = network.simConnectionStatus
    override val location: CellLocation? = null
    override val cellEnvironment = network.cellEnvironment
    override val cellSdk = network.cellEnvironment?.primaryCell
    override val connection = network.connection
    override val wifiData = network.wifiData
    override val screenState =
        if ((context.getSystemService(Context.POWER_SERVICE) as PowerManager).isInteractive) ScreenState.ACTIVE else ScreenState.INACTIVE
    override val mobility = MobilityStatus.UNKNOWN
    override val callStatus = CallStatus.Unknown
    override val dataConnectivity = DataConnectivity.Default.DEFAULT
    override val deviceSnapshot = DeviceSnapshot.Default.DEFAULT
    override val serviceState = platform.serviceState()
    override val processStatusInfo = ProcessStatusInfo.Default.DEFAULT
}
