package com.garlano.mytunerlib.network

import com.garlano.mytunerlib.config.PlayerConfig
import com.garlano.mytunerlib.core.features.FeatureFlagsLambda
import com.garlano.mytunerlib.data.codec.base64.Base64Codec
import com.garlano.mytunerlib.dns.FilteringDns
import com.garlano.mytunerlib.platform.services.encoding.RequestHandler
import com.garlano.mytunerlib.session.ApiSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException

/**
 * The SDK's HTTP client: posts JSON to the SDK's server. The server's address is the target that the caller gives;
 * the setting `mytuner.api_url` (a Java system property) points the client at another server instead, under its
 * path `mytunerlib/`.
 */
class RequestClient(
    val config: PlayerConfig,
    codec: Base64Codec,
    private val secondaryProvider: () -> Any?,
    val keyProvider: () -> String,
    private val label: String,
) {
    val handler: RequestHandler = codec
    val cache = ApiSession()
    val timeouts = Timeouts(config.timeoutMs, config.timeoutMs, config.timeoutMs)
    val builderHook: (OkHttpClient.Builder) -> OkHttpClient.Builder = BuilderPassthrough
    private val client = lazy(HttpClientFactory(this))

    /** The user agent that each request carries: the SDK's label and what its second provider tells. */
    fun userAgent(): String = listOfNotNull(label, secondaryProvider()?.toString()).joinToString(" ")

    /**
     * Posts [body] (JSON) to the endpoint [name] of the server [target], with [headers]; [dns] chooses the addresses.
     * Returns the server's answer; throws when it cannot be had or the server answers with an error.
     */
    suspend fun sendRequest(
        name: String, label: String, body: String, target: String,
        headers: Map<String, String> = emptyMap(), dns: FilteringDns? = null,
    ): String = withContext(Dispatchers.IO) {
        if (!FeatureFlagsLambda()) throw IOException("no HTTP client for $label")
        val base = System.getProperty(API_URL_SETTING)?.let { it.trimEnd('/') + "/mytunerlib/" } ?: target
        val request = Request.Builder().url(base + name).post(body.toRequestBody(JSON))
        headers.forEach { (key, value) -> RequestHeaderAdder(request, key, value) }
        val http = if (dns == null) client.value else client.value.newBuilder().dns(dns).build()
        http.newCall(request.build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("$label: HTTP ${response.code}")
            response.body?.string().orEmpty()
        }
    }

    class Timeouts(val readTimeoutMs: Long, val writeTimeoutMs: Long, val connectTimeoutMs: Long)

    companion object {
        const val API_URL_SETTING = "mytuner.api_url"
        private val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
