/*
 * Consent listener that passes the CMP consent string to MonedataWrapper, inside
 * runWithCrashlytics, on every CMP consent change; legacy consent changes are ignored.
 */
package com.tordato.countryradios

import com.garlano.coreprovider.consent.CmpConsentResult
import com.garlano.coreprovider.consent.listeners.AdsCmpListener
import com.garlano.ituner.runWithCrashlytics
import com.garlano.monedata.MonedataWrapper

class CountryRadiosApplicationInitMonedataClosure : AdsCmpListener {

    override fun onCmpConsentChanged(gdprApplied: Boolean, cmpResult: CmpConsentResult) {
        runWithCrashlytics { MonedataWrapper.updateGdprConsent(cmpResult.tcString) }
    }

    override fun onLegacyConsentChanged(adRevenue: Boolean) { }
}
