package com.garlano.ituner

import com.garlano.coreprovider.ads.networks.pubmatic.PubmaticInitializer
import com.garlano.coreprovider.consent.CmpConsentResult
import com.garlano.coreprovider.consent.listeners.AdsCmpListener
import com.google.firebase.crashlytics.FirebaseCrashlytics

class MyApplicationInitPubmaticClosure2 : AdsCmpListener {

    override fun onCmpConsentChanged(repeat: Boolean, result: CmpConsentResult) {
        runWithCrashlytics {
            PubmaticInitializer.updateGdprConsent(result.insideGdpr, result.tcString)
        }
    }

    override fun onLegacyConsentChanged(consented: Boolean) {
        try {
            PubmaticInitializer.updateLegacyConsent(consented)
        } catch (e: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}
