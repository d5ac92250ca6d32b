package com.garlano.mytunerlib.flow

import android.util.Log
import com.garlano.mytunerlib.flow2.ErrorState
import com.garlano.mytunerlib.flow2.errors.ErrorHandler

/** Reports the SDK's errors to the Android log, and to the crash reporter that ServiceResolver registers. */
object ErrorReporter {
    private var errorManager: ErrorHandler? = null
    private var crashReporter: CrashReporter? = null

    /** [errorManagerHandle] tells which errors go on to [errorReporter] (true: reported). */
    @JvmStatic
    fun register(errorManagerHandle: ErrorHandler, errorReporter: CrashReporter) {
        errorManager = errorManagerHandle
        crashReporter = errorReporter
    }

    @JvmStatic
    fun report(error: Any?) {
        Log.w("TopsMenuSdk", "error: $error", error as? Throwable)
        if (error is Throwable && errorManager?.handle(error) == true) {
            crashReporter?.report(ErrorState(error, false, true))
        }
    }
}

/** Reports this error through ErrorReporter (the SDK's flows call it on what they catch). */
fun Throwable.report() = ErrorReporter.report(this)
