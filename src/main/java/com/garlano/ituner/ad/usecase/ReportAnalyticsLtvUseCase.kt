/*
 * Adds each paid ad's micro amount to a running lifetime value kept in ad preferences and pushes
 * the new total to analytics. Other currencies are reported as non-fatal errors instead.
 */
package com.garlano.ituner.ad.usecase

import com.garlano.coreprovider.ads.domain.PaidAdType
import com.garlano.coreprovider.ads.domain.PaidAdValue
import com.garlano.coreprovider.preferences.AdPreferencesUseCase
import com.garlano.ituner.analytics2.AnalyticsManager
import com.garlano.ituner.media.service2.dependencies.crashreporter.CrashReporter
import timber.log.Timber

// Only USD values are accumulated.
class ReportAnalyticsLtvUseCase(
    private val analytics: AnalyticsManager,
    private val preferences: AdPreferencesUseCase,
    private val crashReporter: CrashReporter
) {
    operator fun invoke(type: PaidAdType, value: PaidAdValue) {
        // Zero or negative amounts are dropped silently, with no report.
        if (value.valueMicros <= 0) return

        if (value.currencyCode != "USD") {
            crashReporter.reportNonFatal(IgnoredCurrencyException(value.currencyCode))
            return
        }

        // The total stays in micros: a stored 1500000 plus 250000 gives 1750000, which is saved
        // first and then sent to analytics.
        val totalLtv = preferences.getAnalyticsLtv() + value.valueMicros
        Timber.tag("Ads").d("Invoked analytics LTV use case $type (total=$totalLtv): $value")
        preferences.setAnalyticsLtv(totalLtv)
        analytics.setUserLtv(totalLtv)
    }
}
