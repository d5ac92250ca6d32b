/*
 * Finds the provider of the current Wi‑Fi network in two asynchronous steps. First it fetches a
 * URL picked at random from the settings list and takes the plain-text body as the device's IP.
 * Then it sends that IP, with the URL, to the SDK server and stores the answer per network. sync
 * filters first (Wi‑Fi enabled, valid account, mappable connection, no stored provider) and only
 * then calls requestIpAndSync. That method shares the syncing flag and the map of last lookup
 * times, and each of its branches clears the flag and calls onComplete.
 */
package com.zalrobex.sdk.core.domain.controller.kpi.synchronizer

import android.content.Context
import android.net.wifi.WifiManager
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.HttpClientProvider
import com.zalrobex.weplansdk.KpiSynchronizer
import com.zalrobex.weplansdk.RepositoryProvider
import com.zalrobex.weplansdk.SdkAccountProvider
import com.zalrobex.weplansdk.SdkServer
import com.zalrobex.weplansdk.ServiceBuilder
import com.zalrobex.weplansdk.SyncPolicy
import com.zalrobex.weplansdk.SyncPolicyProvider
import com.zalrobex.weplansdk.WifiConnectionData
import com.zalrobex.weplansdk.WifiData
import com.zalrobex.weplansdk.WifiInfoMapper
import com.zalrobex.sdk.core.repository.server.datasource.api.response.WifiProviderResponse
import com.zalrobex.weplansdk.withCallbacks
import com.zalrobex.weplansdk.WifiProviderRepository
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.telnovia.kotlinstatistics.randomFirstOrNull
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Url
import java.lang.reflect.Type

internal class WifiIpSynchronizer(
    private val context: Context
) : KpiSynchronizer {

    /**
     * Set while a lookup is in flight. Any sync that reaches requestIpAndSync in the meantime
     * completes at once without starting a second lookup.
     */
    private var syncing: Boolean = false
    override var syncPolicy: SyncPolicy = SyncPolicyProvider.of(context).wifiProviderPolicy()

    private val serverLazy = lazy { RepositoryProvider.from(context).server }
    private val server: SdkServer by serverLazy

    private val sdkAccountLazy = lazy { RepositoryProvider.from(context).sdkAccountProvider() }
    private val sdkAccount: SdkAccountProvider by sdkAccountLazy

    private val wifiManagerLazy = lazy {
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }
    private val wifiManager: WifiManager by wifiManagerLazy

    private val settingsLazy = lazy { RepositoryProvider.from(context).wifiProviderRepository() }
    private val settings: WifiProviderRepository by settingsLazy

    /**
     * Time of the last lookup for each BSSID and private IP key. It is kept only in memory, so it
     * starts empty for each new instance.
     */
    private val ipRequestDates: MutableMap<String, WeplanDate> = HashMap()

    private fun isWifiEnabled(): Boolean = wifiManager.wifiState == WifiManager.WIFI_STATE_ENABLED
    private fun isSyncAllowed(): Boolean {
        return isWifiEnabled() && sdkAccount.sdkAccount.isValid()
    }

    /**
     * The key combines BSSID and private IP, so the same access point with a new local address is
     * throttled separately. A key with no entry counts as stale. One looked up at minute 0 becomes
     * stale again once minute 5 is past.
     */
    private fun ipKeyOf(item: WifiData) =
        "${item.wifiBssid}-${item.privateIp}"

    // An IP lookup for the same network is repeated only after five minutes
    private fun isIpStale(item: WifiData) =
        ipRequestDates[ipKeyOf(item)]
            ?.plusMinutes(5)
            ?.isBeforeNow()
            ?: true

    /**
     * A network is new when its connection data is valid and no provider entry is stored for it
     * yet.
     */
    private fun isNewNetwork(k: WifiConnectionData) =
        k.isValid() && settings.getWifiProvider(k) == null

    private fun requestProviderIp(url: String, onIp: (String?) -> Unit) {
        // Builds a one-off Retrofit service per call. The base URL is the provider URL plus a
        // slash, and the full URL is passed again through @Url, so the request goes to exactly
        // that address.
        ServiceBuilder<IpProviderService>(PlainTextConverterFactory())
            .withClient(HttpClientProvider().newClient())
            .forService(IpProviderService::class.java)
            .buildService("${url}/")
            .fetchIp(url)
            .apply {
                enqueue(object : Callback<String> {
                    override fun onFailure(call: Call<String>, t: Throwable) {
                        Logger.error(t, "Error getting Ip through provider $url")
                        onIp(null)
                    }

                    // Retrofit gives a null body for non-2xx responses, so those reach onIp as
                    // null, just like network failures.
                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        val ip = response.body()
                        onIp(ip)
                    }
                })
            }
    }

    private fun requestIpAndSync(item: WifiData, onComplete: () -> Unit) {

        if (syncing || !isIpStale(item)) {
            onComplete()
            return
        }

        syncing = true
        // Recorded before the URL check and the request, so a missing URL or a failed lookup still
        // blocks retries for this key for five minutes.
        ipRequestDates[ipKeyOf(item)] = WeplanDateUtils.now()
        val ipProviderUrl: String? = settings.settings.ipProviderUrlList.randomFirstOrNull()
        if (ipProviderUrl == null) {
            Logger.info("Could not get any ipProviderUrl!!!")
            syncing = false
            onComplete()
            return
        }

        requestProviderIp(ipProviderUrl) { ip ->
            if (ip == null) {
                Logger.info("Could not get wifiProvider because ip is null using $ipProviderUrl")
                syncing = false
                onComplete()
            } else {
                Logger.info("IpProvider $ipProviderUrl says my ip is $ip")
                server.requestWifiProvider(ipProviderUrl, ip).withCallbacks({ code, message ->
                    Logger.info("Error requesting wifiProvider code: $code, message: $message")
                    // Only an IpRangeNotFound error is acted on; any other error message leaves
                    // stored data unchanged.
                    when(WifiProviderResponse.ResponseError.Companion.fromMessage(message)) {
                        WifiProviderResponse.ResponseError.IpRangeNotFound -> {
                            // Stores a null provider for the network when nothing is stored yet,
                            // without overwriting an existing entry.
                            if (settings.getWifiProvider(item) == null) settings.saveWifiProvider(item, null)
                        }
                        else -> {

                        }
                    }
                    syncing = false
                    onComplete()
                }, { wifiProviderResponse ->
                    settings.saveWifiProvider(item, wifiProviderResponse)
                    syncing = false
                    onComplete()
                }).execute()
            }
        }
    }

    override fun updateSyncPolicy(syncPolicy: SyncPolicy) {
        this.syncPolicy = syncPolicy
    }

    override fun sync(onComplete: () -> Unit) {
        if (!isSyncAllowed()) {
            onComplete()
            return
        }

        // Returning the result of onComplete() exits sync right after notifying the caller when
        // there is no connection info or mapped item.
        val connectionInfo = wifiManager.connectionInfo ?: return onComplete()

        val item = WifiInfoMapper.map(connectionInfo, context) ?: return onComplete()
        if (!isNewNetwork(item)) {
            onComplete()
            return
        }
        requestIpAndSync(item, onComplete)
    }

    override fun canSync(): Boolean {
        // Purges expired provider entries before applying the interface's default check, so every
        // eligibility check also prunes storage.
        settings.deleteExpired()
        return super.canSync()
    }

    internal interface IpProviderService {
        @GET
        fun fetchIp(@Url providerUrl: String): Call<String>
    }

    /**
     * The converters ignore the requested type, so this factory claims every body: requests are
     * sent as text/plain strings, and responses are read fully into a String.
     */
    internal class PlainTextConverterFactory : Converter.Factory() {

        private fun ResponseBody.readText(): String = string()
        private fun String.toRequestBody(): RequestBody = toRequestBody("text/plain".toMediaTypeOrNull())

        override fun requestBodyConverter(type: Type, parameterAnnotations: Array<out Annotation>, methodAnnotations: Array<out Annotation>, retrofit: Retrofit): Converter<*, RequestBody> {
            return Converter<String, RequestBody> { value -> value.toRequestBody() }
        }

        override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
            return Converter<ResponseBody, String> { value -> value.readText() }
        }
    }
}
