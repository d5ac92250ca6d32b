package com.garlano.mytunerlib.callback

import com.garlano.mytunerlib.common.items.Country2

/** Takes the crash record that CrashReporterImpl2 builds from a reported error. */
interface ReportCallback : (Country2) -> Unit
