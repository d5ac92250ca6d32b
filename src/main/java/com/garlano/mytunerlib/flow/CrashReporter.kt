package com.garlano.mytunerlib.flow

import com.garlano.mytunerlib.flow2.ErrorState

/** Turns a reported error into a crash record (CrashReporterImpl2). */
interface CrashReporter {
    fun report(errorState: ErrorState)
    fun flush()
}
