/*
 * Maps a consent boolean to Vungle's OPTED_IN or OPTED_OUT and reports it with a fixed message
 * version string. The GDPR and legacy update methods do the same work, and init does nothing
 * because Vungle needs no setup.
 */
package com.garlano.coreprovider.ads.networks.vungle

import com.vungle.warren.Vungle

object VungleInitializer {

    fun init() {
        // Vungle do not need init
    }

    fun updateGdprConsent(hasConsent: Boolean) {
        val consentStatus = if (hasConsent) {
            Vungle.Consent.OPTED_IN
        } else {
            Vungle.Consent.OPTED_OUT
        }
        Vungle.updateConsentStatus(consentStatus, "1.0.0")
    }

    fun updateLegacyConsent(hasConsent: Boolean) {
        val consentStatus = if (hasConsent) {
            Vungle.Consent.OPTED_IN
        } else {
            Vungle.Consent.OPTED_OUT
        }
        Vungle.updateConsentStatus(consentStatus, "1.0.0")
    }
}
