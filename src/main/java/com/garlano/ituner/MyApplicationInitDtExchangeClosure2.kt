/*
 * Consent listener that passes CMP consent, as the GDPR flag and TC string, and legacy consent to
 * DtExchangeInitializer; popup display keeps the interface's default.
 */
package com.garlano.ituner

import com.garlano.coreprovider.ads.networks.digitalturbine.DtExchangeInitializer
import com.garlano.coreprovider.consent.CmpConsentResult
import com.garlano.coreprovider.consent.listeners.AdsCmpListener
import com.google.firebase.crashlytics.FirebaseCrashlytics

class MyApplicationInitDtExchangeClosure2 : AdsCmpListener {

    override fun onCmpPopupDisplayed(isRepeat: Boolean) {
        super.onCmpPopupDisplayed(isRepeat)
    }

    override fun onCmpConsentChanged(repeat: Boolean, result: CmpConsentResult) {
        runWithCrashlytics {
            // Both values come straight from the result, with no first-time or repeat distinction.
            DtExchangeInitializer.updateGdprConsent(result.insideGdpr, result.tcString)
        }
    }

    override fun onLegacyConsentChanged(consented: Boolean) {
        // Throwables are recorded to Crashlytics and swallowed, so callers of the listener never
        // see them.
        try {
            DtExchangeInitializer.updateLegacyConsent(consented)
        } catch (e: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}
