/*
 * Passes the app store URL to the OpenWrap SDK through its application info and forwards the GDPR
 * flag, setting the consent string only when GDPR applies. A store URL that java.net.URL cannot
 * parse throws MalformedURLException out of init.
 */
package com.garlano.coreprovider.ads.networks.pubmatic

import com.pubmatic.sdk.common.OpenWrapSDK
import com.pubmatic.sdk.common.models.POBApplicationInfo
import java.net.URL

object PubmaticInitializer {

    fun init(storeUrl: String) {
        val applicationInfo = POBApplicationInfo()
        applicationInfo.storeURL = URL(storeUrl)

        OpenWrapSDK.setApplicationInfo(applicationInfo)
    }

    fun updateGdprConsent(gdprApplies: Boolean, consent: String) {
        OpenWrapSDK.setGDPREnabled(gdprApplies)
        if (gdprApplies) {
            OpenWrapSDK.setGDPRConsent(consent)
        }
    }

    fun updateLegacyConsent(hasConsent: Boolean) {
    }

}
