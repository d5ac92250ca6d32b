package com.garlano.mytunerlib.runtime.media.gateway.binding

import android.content.Context
import com.garlano.mytunerlib.TunerEngine
import com.garlano.mytunerlib.pagecache.SuccessResult

/** Binds the SDK's scheduled job to the work that a run does. */
object ServiceBinding {
    val provider = Provider()

    class Provider {
        fun bind(context: Context) = Gateway(context.applicationContext)
    }

    class Gateway(context: Context) {
        val retryHandler = RetryHandler(context)
    }

    /** Runs the job once; a failure comes back as a [SuccessResult] holding it. */
    class RetryHandler(private val context: Context) {
        fun execute(crossMediaRestart: Boolean): Any =
            runCatching { TunerEngine.runJob(context) }.getOrElse { SuccessResult(it) }
    }
}
