/*
 * Consent listener that forwards CMP and legacy consent changes to CriteoInitializer, leaving
 * popup display to the interface's default.
 */
package com.garlano.ituner

import com.garlano.coreprovider.ads.networks.criteo.CriteoInitializer
import com.garlano.coreprovider.consent.CmpConsentResult
import com.garlano.coreprovider.consent.listeners.AdsCmpListener
import com.google.firebase.crashlytics.FirebaseCrashlytics

class MyApplicationInitCriteoClosure2 : AdsCmpListener {

    override fun onCmpPopupDisplayed(isRepeat: Boolean) {
        super.onCmpPopupDisplayed(isRepeat)
    }

    override fun onCmpConsentChanged(repeat: Boolean, result: CmpConsentResult) {
        // The result and repeat flag are not passed on; Criteo is told only that consent changed.
        runWithCrashlytics {
            CriteoInitializer.changeConsent()
        }
    }

    override fun onLegacyConsentChanged(consented: Boolean) {
        // Any Throwable is recorded to Crashlytics and not rethrown, so a Criteo failure never
        // escapes the listener.
        try {
            CriteoInitializer.changeLegacyConsent()
        } catch (e: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}
