/*
 * Action holding a consent result; when invoked it reads the result's GDPR flag and TC string and
 * passes them to InMobiInitializer.updateGdprConsent.
 */
package com.garlano.ituner

import com.garlano.coreprovider.ads.networks.inmobi.InMobiInitializer
import com.garlano.coreprovider.consent.CmpConsentResult

internal class MyApplicationInitInMobiOnCmpConsentChangedClosure2x1(private val result: CmpConsentResult) : () -> Unit {
    override fun invoke() = InMobiInitializer.updateGdprConsent(result.insideGdpr, result.tcString)
}
