package com.garlano.ituner

import com.garlano.coreprovider.ads.networks.ironsource.IronSourceInitializer
import com.garlano.coreprovider.consent.CmpConsentResult
import com.garlano.coreprovider.consent.listeners.AdsCmpListener
import com.google.firebase.crashlytics.FirebaseCrashlytics

class MyApplicationInitIronSourceClosure2 : AdsCmpListener {

    override fun onCmpConsentChanged(repeat: Boolean, result: CmpConsentResult) {
        runWithCrashlytics(MyApplicationInitIronSourceOnCmpConsentChangedClosure2x1(result))
    }

    override fun onLegacyConsentChanged(consented: Boolean) {
        try {
            IronSourceInitializer.updateLegacyConsent(consented)
        } catch (e: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}
