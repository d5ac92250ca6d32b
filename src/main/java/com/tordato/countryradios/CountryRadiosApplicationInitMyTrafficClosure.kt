/*
 * Consent listener that calls launchSdk on every CMP consent change, possibly more than once;
 * legacy consent changes do nothing.
 */
package com.tordato.countryradios

import com.garlano.coreprovider.consent.CmpConsentResult
import com.garlano.coreprovider.consent.listeners.AdsCmpListener

class CountryRadiosApplicationInitMyTrafficClosure(private val launchSdk: () -> Unit) : AdsCmpListener {

    override fun onCmpConsentChanged(gdprApplied: Boolean, cmpResult: CmpConsentResult) {
        launchSdk()
    }

    override fun onLegacyConsentChanged(adRevenue: Boolean) { }
}
