package com.garlano.mytunerlib.core.app.error.stack.format

/** The text of an error as the SDK reports and filters it: its stack trace with its causes. */
object ThrowableFormatter {
    @JvmStatic
    fun format(error: Throwable): String = error.stackTraceToString()
}
