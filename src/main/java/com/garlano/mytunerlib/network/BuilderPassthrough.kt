/*
 * Identity builder hook that returns the given OkHttp builder unchanged, applying no
 * customization.
 */
package com.garlano.mytunerlib.network

import okhttp3.OkHttpClient

object BuilderPassthrough : (OkHttpClient.Builder) -> OkHttpClient.Builder {
    override fun invoke(builder: OkHttpClient.Builder): OkHttpClient.Builder = builder
}
