package com.garlano.mytunerlib.reporting.errors.crash

import com.garlano.mytunerlib.callback.ReportCallback
import com.garlano.mytunerlib.common.items.Country
import com.garlano.mytunerlib.config.report.CrashReporterImpl2
import com.garlano.mytunerlib.core.common.AppInfo
import com.garlano.mytunerlib.flow.CrashReporter

/** ServiceResolver's crash reporter: CrashReporterImpl2 over the app's [configProvider], each crash record handed to [countryUpdater]. */
class CrashReporterImpl(configProvider: AppInfo, countryUpdater: (Country) -> Unit) :
    CrashReporter by CrashReporterImpl2(configProvider, object : ReportCallback {
        override fun invoke(record: Country) = countryUpdater(record)
    })
