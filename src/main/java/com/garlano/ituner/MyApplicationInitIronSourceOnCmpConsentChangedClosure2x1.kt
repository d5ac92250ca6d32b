/*
 * Action holding a consent result; when invoked it passes only the result's additional consent to
 * IronSourceInitializer.updateGdprConsent.
 */
package com.garlano.ituner

import com.garlano.coreprovider.ads.networks.ironsource.IronSourceInitializer
import com.garlano.coreprovider.consent.CmpConsentResult

internal class MyApplicationInitIronSourceOnCmpConsentChangedClosure2x1(private val result: CmpConsentResult) : () -> Unit {
    override fun invoke() = IronSourceInitializer.updateGdprConsent(result.additionalConsent)
}
