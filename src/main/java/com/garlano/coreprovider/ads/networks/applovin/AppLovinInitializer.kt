/*
 * Passes the user's ad-data consent to AppLovinPrivacySettings and adds mute-audio extras to ad
 * requests. Consent comes either from Google Additional Consent data or from a legacy boolean.
 * Both paths end in the same setHasUserConsent call, so whichever runs last decides the stored
 * value.
 */
package com.garlano.coreprovider.ads.networks.applovin

import android.content.Context
import android.os.Bundle

import com.garlano.coreprovider.consent.tcfextensions.googleac.TcfGoogleAdditionalConsent
import com.applovin.mediation.AppLovinExtras
import com.applovin.mediation.ApplovinAdapter
import com.applovin.sdk.AppLovinPrivacySettings
import com.google.ads.mediation.applovin.AppLovinMediationAdapter
import com.google.android.gms.ads.AdRequest

object AppLovinInitializer {

    fun init(context: Context) {
    }

    /**
     * Consent is true only when the additional-consent data marks provider GOOGLE_AC_PROVIDER_ID
     * as consented.
     */
    fun changeConsent(context: Context, additionalConsent: TcfGoogleAdditionalConsent) {
        AppLovinPrivacySettings.setHasUserConsent(
            additionalConsent.hasUserConsented(GOOGLE_AC_PROVIDER_ID),
            context
        )
    }

    fun updateLegacyConsent(context: Context, usesDataForAdsUsed: Boolean) {
        AppLovinPrivacySettings.setHasUserConsent(usesDataForAdsUsed, context)
    }

    @JvmStatic
    fun muteAudio(adRequestBuilder: AdRequest.Builder) {
        val extras: Bundle = AppLovinExtras.Builder()
            .setMuteAudio(true)
            .build()

        // The same extras bundle is attached under both adapter classes, so whichever adapter
        // serves the request sees the mute flag.
        adRequestBuilder
            .addNetworkExtrasBundle(ApplovinAdapter::class.java, extras)
            .addNetworkExtrasBundle(AppLovinMediationAdapter::class.java, extras)
    }

    /**
     * Provider id checked in the additional-consent data.
     */
    private const val GOOGLE_AC_PROVIDER_ID = "1301"
}
