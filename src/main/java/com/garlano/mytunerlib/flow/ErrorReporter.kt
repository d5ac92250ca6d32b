package com.garlano.mytunerlib.flow

import android.util.Log

/** Reports the SDK's errors to the Android log. */
object ErrorReporter {
    @JvmStatic
    fun report(error: Any?) {
        Log.w("TopsMenuSdk", "error: $error", error as? Throwable)
    }
}

/** Reports this error through ErrorReporter (the SDK's flows call it on what they catch). */
fun Throwable.report() = ErrorReporter.report(this)
