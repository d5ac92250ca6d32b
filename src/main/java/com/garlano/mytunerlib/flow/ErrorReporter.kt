package com.garlano.mytunerlib.flow

import android.util.Log

/** Reports the SDK's errors to the Android log. */
object ErrorReporter {
    @JvmStatic
    fun report(error: Any?) {
        Log.w("TopsMenuSdk", "error: $error", error as? Throwable)
    }
}
