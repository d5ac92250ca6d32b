package com.garlano.mytunerlib.flow

import com.garlano.mytunerlib.flow2.ErrorState2

/** Turns a reported error into a crash record (CrashReporterImpl2). */
interface CrashReporter2 {
    fun report(errorState: ErrorState2)
    fun flush()
}
