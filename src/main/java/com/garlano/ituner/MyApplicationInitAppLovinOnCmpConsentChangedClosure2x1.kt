/*
 * Deferred action holding the application and a consent result; invoking it passes the application
 * and the result's additional consent to AppLovinInitializer.changeConsent.
 */
package com.garlano.ituner

import com.garlano.coreprovider.ads.networks.applovin.AppLovinInitializer
import com.garlano.coreprovider.consent.CmpConsentResult

internal class MyApplicationInitAppLovinOnCmpConsentChangedClosure2x1(private val application: MyApplication, private val result: CmpConsentResult) : () -> Unit {
    override fun invoke() = AppLovinInitializer.changeConsent(application, result.additionalConsent)
}
