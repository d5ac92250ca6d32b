/*
 * Builds the OkHttpClient for RequestClient. A fresh builder gets a user-agent interceptor and
 * read, write and connect timeouts taken in milliseconds from owner.timeouts. A proxy selector
 * wrapping the JVM default is then added, and owner.builderHook may adjust the builder before
 * build is called.
 */
package com.garlano.mytunerlib.network

import com.garlano.mytunerlib.dns.http.interceptor.UserAgentInterceptor
import com.garlano.mytunerlib.platform.net.proxy.SystemProxySelector

import java.net.ProxySelector
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

class HttpClientFactory(
    private val owner: RequestClient
) : () -> OkHttpClient {
    override fun invoke(): OkHttpClient {
        val builder = OkHttpClient()
            .newBuilder()
            .addInterceptor(UserAgentInterceptor(owner.userAgent()))
            .readTimeout(owner.timeouts.readTimeoutMs, TimeUnit.MILLISECONDS)
            .writeTimeout(owner.timeouts.writeTimeoutMs, TimeUnit.MILLISECONDS)
            .connectTimeout(owner.timeouts.connectTimeoutMs, TimeUnit.MILLISECONDS)
        val proxySelector = SystemProxySelector(ProxySelector.getDefault())
        FeatureFlags.instance
        // The hook runs after every setting above is applied, so it can override any of them;
        // BuilderPassthrough leaves them as they are.
        return owner.builderHook(builder.proxySelector(proxySelector)).build()
    }
}
