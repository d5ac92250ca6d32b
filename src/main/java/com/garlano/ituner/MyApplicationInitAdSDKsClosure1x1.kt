/*
 * Suspending function object that, when invoked in a coroutine, calls legacyConsentChanged with
 * true on the LegacyAdsConsent given at construction.
 */
package com.garlano.ituner

import com.garlano.coreprovider.consent.LegacyAdsConsent
import kotlinx.coroutines.CoroutineScope

internal class MyApplicationInitAdSDKsClosure1x1(
    private val legacyConsent: LegacyAdsConsent
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(coroutineScope: CoroutineScope) {
        legacyConsent.legacyConsentChanged(true)
    }
}
