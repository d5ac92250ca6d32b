package com.garlano.ituner

import com.garlano.coreprovider.ads.networks.unityads.UnityAdsInitializer
import com.garlano.coreprovider.consent.CmpConsentResult

internal class MyApplicationInitUnityAdsOnCmpConsentChangedClosure1x1(private val application: MyApplication, private val result: CmpConsentResult) : () -> Unit {
    override fun invoke() = UnityAdsInitializer.changeGdprConsent(application, result.additionalConsent)
}
