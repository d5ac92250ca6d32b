package com.garlano.mytunerlib

import android.app.Application
import android.content.Context
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * Static entry points that run [TunerService] requests on [GlobalScope]
 * and hand them back as [Deferred] values.
 */
object TunerRequests {

    /**
     * Forwards to the service returned by [tunerService].
     */
    @JvmStatic
    fun initialize(application: Application) = tunerService().initialize(application)

    @JvmStatic
    @JvmOverloads
    fun requestResult(context: Context, id: Int, ids: List<Int>, options: RequestOptions? = null): Deferred<TunerResult> = GlobalScope
        .async { tunerService().requestResult(context, id, ids,null, options) }

    @JvmStatic
    fun requestTextResult(context: Context): Deferred<TunerResult> = GlobalScope
        .async { tunerService().requestTextResult(context) }

    @JvmStatic
    fun requestNumber(context: Context): Deferred<Int> = GlobalScope
        .async { tunerService().requestNumber(context) }

    @JvmStatic
    fun requestText(context: Context): Deferred<String> = GlobalScope
        .async { tunerService().requestText(context) }

}
