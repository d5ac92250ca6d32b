package com.garlano.ituner

import com.garlano.coreprovider.ads.networks.vungle.VungleInitializer
import com.garlano.coreprovider.consent.CmpConsentResult
import com.garlano.coreprovider.consent.listeners.AdsCmpListener
import com.google.firebase.crashlytics.FirebaseCrashlytics

class MyApplicationInitVungleClosure2 : AdsCmpListener {

    override fun onCmpConsentChanged(repeat: Boolean, result: CmpConsentResult) {
        runWithCrashlytics {
            VungleInitializer.updateGdprConsent(result.hasFullConsentForAds)
        }
    }

    override fun onLegacyConsentChanged(consented: Boolean) {
        try {
            VungleInitializer.updateLegacyConsent(consented)
        } catch (e: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}
