package com.garlano.ituner

import com.garlano.coreprovider.ads.networks.tappx.TappxInitializer
import com.garlano.coreprovider.consent.CmpConsentResult

internal class MyApplicationInitTappxOnCmpConsentChangedClosure2x1(private val application: MyApplication, private val result: CmpConsentResult) : () -> Unit {
    override fun invoke() = TappxInitializer.updateGdprConsent(application, result.insideGdpr, result.hasFullConsentForAds, result.tcString)
}
