/*
 * Singleton whose start and stop calls have empty bodies, so onError is never invoked.
 */
package com.tordato.mytraffic

import android.app.Application

object MyTrafficWrapper {

    fun start(application: Application, apiKey: String, enableSDKDebugMode: Boolean, onError: (Throwable) -> Unit) { }

    fun stop(application: Application, onError: (Throwable) -> Unit) { }
}
