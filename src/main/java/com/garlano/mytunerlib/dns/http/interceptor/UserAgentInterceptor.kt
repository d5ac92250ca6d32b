package com.garlano.mytunerlib.dns.http.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/** Sends each of the SDK's requests with its user agent. */
class UserAgentInterceptor(private val userAgent: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build())
}
