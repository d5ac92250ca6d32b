package com.zalrobex.weplansdk

import android.content.Context
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import com.zalrobex.sdk.core.repository.server.datasource.api.response.WifiProviderResponse
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlPreferenceDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqliteWifiProviderDataSource
import com.zalrobex.utils.date.WeplanDateUtils
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

/** A job of the sync step beside the KPI uploads, run as its sync policy allows. */
interface KpiSynchronizer {
    val syncPolicy: SyncPolicy

    fun updateSyncPolicy(syncPolicy: SyncPolicy)

    fun canSync(): Boolean = true

    fun sync(onComplete: () -> Unit)
}

/** The sync policies of the sync step's jobs that no KPI config names. */
class SyncPolicyProvider private constructor() {
    /** The Wi-Fi provider lookup may run on every sync step; the synchronizer spaces its own requests. */
    fun wifiProviderPolicy(): SyncPolicy = object : SyncPolicy {
        override val timeNetwork = 0L
        override val timeWifi = 0L
        override val collectionLimit = 1
        override val itemLimit = 1
        override val serializationMethod = SerializationMethod.Unknown
    }

    companion object {
        fun of(context: Context) = SyncPolicyProvider()
    }
}

/** The SDK's server calls outside the KPI uploads. */
fun interface SdkServer {
    fun requestWifiProvider(ipProviderUrl: String, ip: String): ApiCall<WifiProviderResponse>
}

/** Runs the call: [onSuccess] with the answer, else [onError] (the status and message are not kept by the call). */
fun <T> ApiCall<T>.withCallbacks(onError: (code: Int, message: String?) -> Unit, onSuccess: (T) -> Unit): ApiCall<T> {
    val call = this
    return object : ApiCall<T> {
        override fun execute(): T? = call.execute().also { if (it == null) onError(-1, null) else onSuccess(it) }
    }
}

/** The SDK's repositories and server, as its synchronizers reach them. */
class RepositoryProvider private constructor(private val context: Context) {
    val server: SdkServer by lazy {
        val preferences = SqlPreferenceDataSource(context)
        val source = SdkProvider.get(context).getSyncDataSource(SdkCredentials(
            preferences.getStringPreference(WeplanSdk.KEY_CLIENT_ID, "").orEmpty(),
            preferences.getStringPreference(WeplanSdk.KEY_CLIENT_SECRET, "").orEmpty()
        ))
        SdkServer { ipProviderUrl, ip -> source.fetchWifiProvider(ip, ipProviderUrl) }
    }

    fun sdkAccountProvider(): SdkAccountProvider = SdkProvider.get(context).getSdkAccountProvider()

    fun wifiProviderRepository(): WifiProviderRepository = SqlWifiProviderRepository(context)

    companion object {
        fun from(context: Context) = RepositoryProvider(context.applicationContext)
    }
}

/** A plain HTTP client, for calls outside the SDK's server. */
class HttpClientProvider {
    fun newClient(): OkHttpClient =
        OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build()
}

/** Builds a Retrofit service over a given client. */
class ServiceBuilder<S>(private val converterFactory: Converter.Factory) {
    private var client: OkHttpClient? = null
    private var service: Class<S>? = null

    fun withClient(client: OkHttpClient) = apply { this.client = client }

    fun forService(service: Class<S>) = apply { this.service = service }

    fun buildService(baseUrl: String): S = Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(converterFactory)
        .apply { client?.let { client(it) } }.build().create(service!!)
}

/** The Wi-Fi network the device is connected to, as the provider lookup keys it. */
interface WifiConnectionData : WifiData {
    fun isValid(): Boolean = privateIp.isNotEmpty()
}

/** Reads the platform's connection info. */
object WifiInfoMapper {
    /** The connected network, or null when the device is on no Wi-Fi network. */
    fun map(info: WifiInfo, context: Context): WifiConnectionData? {
        if (info.networkId == -1 && info.bssid == null) return null
        val ip = info.ipAddress
        return PlatformWifiData(
            wifiSsid = info.ssid?.removeSurrounding("\"")?.takeUnless { it == WifiManager.UNKNOWN_SSID } ?: "",
            wifiBssid = info.bssid ?: "",
            frequency = info.frequency,
            wifiLinkSpeed = info.linkSpeed,
            rssi = info.rssi,
            privateIp = if (ip == 0) "" else listOf(0, 8, 16, 24).joinToString(".") { ((ip shr it) and 0xff).toString() }
        )
    }

    private class PlatformWifiData(
        override val wifiSsid: String,
        override val wifiBssid: String,
        override val frequency: Int,
        override val wifiLinkSpeed: Int,
        override val rssi: Int,
        override val privateIp: String
    ) : WifiConnectionData {
        override val wifiProviderId = 0
        override val wifiProviderName = ""
        override val ipRangeStart = ""
        override val ipRangeEnd = ""
        override val counters: WifiCounters? = null
        override val averages: WifiAverages? = null
    }
}

/** The Wi-Fi providers known for networks, and the settings of their lookup. */
interface WifiProviderRepository {
    val settings: WifiProviderSettings

    fun getWifiProvider(wifi: WifiData): WifiProvider?

    /** Keeps the [response] for the network; none means the server knows no provider of its IP. */
    fun saveWifiProvider(wifi: WifiData, response: WifiProviderResponse?)

    fun deleteExpired()
}

/** Keeps the providers in the SDK DB; a network without a known BSSID is kept by its private IP, for some days. */
internal class SqlWifiProviderRepository(context: Context) : WifiProviderRepository {
    private val source = SqliteWifiProviderDataSource(context)
    override val settings: WifiProviderSettings = WifiProviderSettingsRepository(SqlPreferenceDataSource(context)).getSettings()

    private fun bssidOf(wifi: WifiData) = wifi.wifiBssid.ifEmpty { UNKNOWN_BSSID }

    override fun getWifiProvider(wifi: WifiData): WifiProvider? = bssidOf(wifi).let { bssid ->
        if (bssid == UNKNOWN_BSSID) source.getUnknownWifiProviderByIp(wifi.privateIp) else source.getByBssid(bssid)
    }

    override fun saveWifiProvider(wifi: WifiData, response: WifiProviderResponse?) = source.save(object : WifiProvider {
        override val wifiBssid = bssidOf(wifi)
        override val privateIp = wifi.privateIp
        override val expiresAtMillis = WeplanDateUtils.nowMillis() + TimeUnit.DAYS.toMillis(settings.validDaysForUnknownWifi.toLong())
        override val wifiProviderId = response?.idIpRange ?: 0
        override val wifiProviderName = response?.providerIpRange.orEmpty()
        override val ipRangeStart = ""
        override val ipRangeEnd = ""
    })

    override fun deleteExpired() = source.deleteExpired()

    private companion object {
        /** The BSSID the platform gives without the location permission. */
        const val UNKNOWN_BSSID = "02:00:00:00:00:00"
    }
}
