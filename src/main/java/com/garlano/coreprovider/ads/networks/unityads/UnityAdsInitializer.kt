/*
 * Writes the user's consent as the boolean "gdpr.consent" in Unity Ads MetaData and commits it.
 * The GDPR path reads that boolean from Google Additional Consent for the provider id in
 * GOOGLE_AC_PROVIDER_ID, and the legacy path takes it as given.
 */
package com.garlano.coreprovider.ads.networks.unityads

import android.content.Context
import com.garlano.coreprovider.consent.tcfextensions.googleac.TcfGoogleAdditionalConsent
import com.unity3d.ads.metadata.MetaData

object UnityAdsInitializer {

    private const val GOOGLE_AC_PROVIDER_ID = "3234"

    fun changeGdprConsent(context: Context, additionalConsent: TcfGoogleAdditionalConsent) {
        val hasConsent = additionalConsent.hasUserConsented(GOOGLE_AC_PROVIDER_ID)

        val metaData = MetaData(context)

        metaData["gdpr.consent"] = hasConsent
        metaData.commit()
    }

    fun changeLegacyConsent(context: Context, hasConsent: Boolean) {
        val metaData = MetaData(context)

        metaData["gdpr.consent"] = hasConsent
        metaData.commit()
    }
}
