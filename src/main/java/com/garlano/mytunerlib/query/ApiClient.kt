package com.garlano.mytunerlib.query

import android.content.Context
import com.garlano.mytunerlib.common.StringCache
import com.garlano.mytunerlib.config.PlayerConfig
import com.garlano.mytunerlib.data.codec.base64.Base64Codec
import com.garlano.mytunerlib.dns.FilteringDns
import com.garlano.mytunerlib.exchange.KeyContext
import com.garlano.mytunerlib.network.RequestClient
import com.garlano.mytunerlib.protocol.ApiResponse
import com.garlano.mytunerlib.protocol.FailedResponse
import com.garlano.mytunerlib.protocol.SuccessfulResponse
import com.garlano.mytunerlib.protocol.content.payloads.decoding.ApiRequest
import com.google.gson.Gson

/**
 * UserDataSyncer's client of the SDK's server: each request is posted as JSON to the endpoint named after its class,
 * through the SDK's [RequestClient] (so `mytuner.api_url` points it here); the answer or the failure comes back as an
 * [ApiResponse].
 */
class ApiClient(context: Context) {
    val executor = Executor(
        RequestClient(PlayerConfig(null, null, null, null, null, null, null, null, null, null, TAG), Base64Codec(), { null }, { context.packageName }, TAG)
    )
    val config: PlayerConfig get() = executor.client.config

    suspend fun execute(request: ApiRequest): ApiResponse = send(request)

    suspend fun send(request: Any): ApiResponse {
        val name = request.javaClass.simpleName
        return executor.request(name, name, Gson().toJson(request), StringCache.lookup("disable_ads", executor.client.cache), emptyMap(), null)
    }

    class Executor(val client: RequestClient) {
        val keyContext = KeyContext()

        /** Posts [body] to the endpoint [name] of the server [target] (RequestClient.sendRequest). */
        suspend fun request(
            name: String, label: String, body: String, target: String, headers: Map<String, String>, dns: FilteringDns?
        ): ApiResponse {
            val sentAt = System.currentTimeMillis()
            return try {
                val answer = client.sendRequest(name, label, body, target, headers, dns)
                SuccessfulResponse(answer, sentAt, System.currentTimeMillis(), name, answer.length.toLong(), emptySet())
            } catch (e: Exception) {
                FailedResponse(sentAt, e, System.currentTimeMillis(), name, null)
            }
        }
    }

    private companion object {
        const val TAG = "TopsMenuSdk"
    }
}
