/*
 * Wraps InneractiveAdManager calls. init mutes video, destroy tears the manager down, and the
 * consent methods set or clear its GDPR data.
 */
package com.garlano.coreprovider.ads.networks.digitalturbine

import com.fyber.inneractive.sdk.external.InneractiveAdManager

object DtExchangeInitializer {
    fun init() {
        InneractiveAdManager.setMuteVideo(true)
    }

    fun destroy() {
        InneractiveAdManager.destroy()
    }

    fun updateGdprConsent(
        canCollectData: Boolean,
        legitimateInterests: String
    ) {
        // With consent, the flag is set and the given string is stored as the consent string.
        // Without it, all GDPR consent data is cleared. This differs from updateLegacyConsent,
        // which sets the flag to false.
        if (canCollectData) {
            InneractiveAdManager.setGdprConsent(true)
            InneractiveAdManager.setGdprConsentString(legitimateInterests)
        } else {
            InneractiveAdManager.clearGdprConsentData()
        }
    }

    fun updateLegacyConsent(usesDataForAdsUsed: Boolean) {
        InneractiveAdManager.setGdprConsent(usesDataForAdsUsed)
    }
}
