package com.garlano.mytunerlib.network.transport

import com.garlano.mytunerlib.codec.StringCodec
import com.garlano.mytunerlib.common.StringCache
import com.garlano.mytunerlib.network.RequestClient
import com.garlano.mytunerlib.pagecache.ApiError
import com.garlano.mytunerlib.pagecache.ApiResponse
import com.garlano.mytunerlib.pagecache.ApiSuccess
import com.garlano.mytunerlib.sync.SyncListener
import com.google.gson.Gson

/**
 * The page cache's calls to the SDK's server (HashedRater's `database`): each request object is posted as JSON to
 * the endpoint named after its class, through the SDK's [RequestClient] (so `mytuner.api_url` points it here).
 */
class RemoteApi(private val client: RequestClient) : SyncListener {

    fun clientProvider(): RequestClient = client

    suspend fun sendRequest(client: RequestClient, request: Any): ApiResponse = try {
        val name = StringCodec.decode(request.javaClass.simpleName)
        ApiSuccess(client.sendRequest(name, name, Gson().toJson(request), StringCache.lookup("disable_ads", client.cache)))
    } catch (e: Exception) {
        ApiError(e)
    }
}
