package com.garlano.mytunerlib.network

import com.garlano.mytunerlib.config.PlayerConfig
import com.garlano.mytunerlib.core.features.FeatureFlagsLambda
import com.garlano.mytunerlib.data.codec.base64.Base64Codec
import com.garlano.mytunerlib.common.StringCache
import com.garlano.mytunerlib.dns.FilteringDns
import com.garlano.mytunerlib.dns.IpPreference
import com.garlano.mytunerlib.platform.services.encoding.RequestHandler
import com.garlano.mytunerlib.session.ApiSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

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

    /**
     * Posts the event [name] (no body) to the server of the device type; the answer goes to [continuation].
     * Written in the explicit-continuation form that [DispatchEventContinuation] re-enters.
     */
    fun dispatchEvent(name: String?, continuation: Continuation<Any?>): Any? {
        if (continuation is DispatchEventContinuation && continuation.label and Int.MIN_VALUE != 0) {
            continuation.label -= Int.MIN_VALUE
            return continuation.result.getOrThrow()
        }
        val state = DispatchEventContinuation(this, continuation).also { it.owner = this; it.name = name }
        return suspend {
            sendRequest(name.orEmpty(), name.orEmpty(), "", StringCache.lookup("device_type", cache)).also { state.value = it }
        }.startCoroutineUninterceptedOrReturn(state)
    }

    /** [sendRequest] over the addresses that [preference] chooses ([fallback]: others when it finds none). */
    fun execute(
        name: String?, label: String?, body: String?, target: String?, headers: Map<String, String>?,
        preference: IpPreference?, fallback: Boolean?, continuation: Continuation<Any?>,
    ): Any? {
        if (continuation is ExecuteContinuation && continuation.label and Int.MIN_VALUE != 0) {
            continuation.label -= Int.MIN_VALUE
            return continuation.result.getOrThrow()
        }
        val dns = preference?.let { FilteringDns(it, fallback ?: false) }
        return suspend {
            sendRequest(name.orEmpty(), label.orEmpty(), body.orEmpty(), target.orEmpty(), headers.orEmpty(), dns)
        }.startCoroutineUninterceptedOrReturn(ExecuteContinuation(this, continuation))
    }

    /** Runs [block] and gives the milliseconds it took. */
    fun measure(block: (suspend () -> Any?)?, continuation: Continuation<Any?>): Any? {
        if (continuation is MeasureContinuation && continuation.label and Int.MIN_VALUE != 0) {
            continuation.label -= Int.MIN_VALUE
            return continuation.result.getOrThrow()
        }
        val state = MeasureContinuation(this, continuation).also { it.owner = this; it.startTime = System.currentTimeMillis() }
        return suspend {
            block?.invoke()
            (System.currentTimeMillis() - state.startTime).also { state.elapsed = it }
        }.startCoroutineUninterceptedOrReturn(state)
    }

    /** Runs [block] with the DNS that [receiver] gives (other addresses when it finds none). */
    fun prepare(
        receiver: IpPreference?, block: Function2<Any?, Any?, Any?>?, continuation: Continuation<Any?>,
    ): Any? {
        if (continuation is PrepareContinuation && continuation.label and Int.MIN_VALUE != 0) {
            continuation.label -= Int.MIN_VALUE
            return continuation.result.getOrThrow()
        }
        val state = PrepareContinuation(this, continuation).also { it.receiver = receiver; it.block = block }
        val dns = FilteringDns(receiver ?: IpPreference.SystemDefaultOrder, true)
        return block?.invoke(dns, state)
    }

    class Timeouts(val readTimeoutMs: Long, val writeTimeoutMs: Long, val connectTimeoutMs: Long)

    companion object {
        const val API_URL_SETTING = "mytuner.api_url"
        private val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
