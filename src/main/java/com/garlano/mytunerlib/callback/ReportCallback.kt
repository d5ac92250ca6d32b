package com.garlano.mytunerlib.callback

import com.garlano.mytunerlib.common.items.Country

/** Takes the crash record that CrashReporterImpl2 builds from a reported error. */
interface ReportCallback : (Country) -> Unit
