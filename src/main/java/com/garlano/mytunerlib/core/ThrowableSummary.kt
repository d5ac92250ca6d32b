package com.garlano.mytunerlib.core

import com.garlano.mytunerlib.codec.StringCodec

object ThrowableSummary {

    private val carModePattern by lazy {
        StringCodec.decodeOrDefault("car_mode", "").let {
            if (it == "") null else Regex(it)
        }
    }

    @JvmStatic
    fun summarize(e: Throwable): String {
        val stacktrace = e.stackTrace
        var stackString = "${stacktrace.firstOrNull()?.className ?: ""}:${e.message}"
        // Drop the last match of the configured pattern, if any
        carModePattern?.findAll(stackString)?.lastOrNull()?.range?.let { range ->
            stackString = stackString.removeRange(range)
        }
        return stackString
    }
}
