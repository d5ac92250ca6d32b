/*
 * Maps a decoded TCF consent string to an ads mode, based on which purpose IDs are consented or
 * covered by legitimate-interest transparency. getAdsMode checks purpose 1 first, then tries full
 * consent, personalized and non-personalized in that order, so the first tier that matches wins.
 */
@file:JvmName("TcfExtensionsKt")

package com.garlano.coreprovider.consent.tcfextensions

import com.garlano.coreprovider.consent.CmpConsentResult
import com.iabtcf.decoder.TCString


fun TCString.getAdsMode(): CmpConsentResult.AdsMode {
    return if (this.tcfAllowCookies()) {
        if (this.tcfHasFullConsent()) {
            CmpConsentResult.AdsMode.FULL_CONSENT
        } else if (this.allowPersonalizedAdsForTcfVendors()) {
            CmpConsentResult.AdsMode.PERSONALIZED
        } else if (this.allowNonPersonalizedAdsForTcfVendors()) {
            CmpConsentResult.AdsMode.NON_PERSONALIZED
        } else {
            CmpConsentResult.AdsMode.UNKNOWN
        }
    } else if (this.allowNonPersonalizedAdsForTcfVendors()) {
        CmpConsentResult.AdsMode.LIMITED_ADS
    } else {
        CmpConsentResult.AdsMode.UNKNOWN
    }
}

/**
 * Purpose 1: store and/or access information on a device.
 */
internal fun TCString.tcfAllowCookies() = 1 in purposesConsent

/**
 * True only when every purpose from 1 to 10 is consented; legitimate interest does not count here.
 */
internal fun TCString.tcfHasFullConsent() = purposesConsent.containsAll(1, 2, 3, 4, 5, 6, 7, 8, 9, 10)

private fun TCString.allowPersonalizedAdsForTcfVendors(): Boolean {
    val hasSelectPersAd = purposesConsent.containsAll(1, 3, 4)
    // Purposes 2, 7, 9 and 10 must be met entirely by legitimate interest or entirely by consent;
    // a mix of the two fails both containsAll checks.
    val hasSelectPers = purposesLITransparency.containsAll(2, 7, 9, 10)
        || purposesConsent.containsAll(2, 7, 9, 10)
    return hasSelectPersAd && hasSelectPers
}

private fun TCString.allowNonPersonalizedAdsForTcfVendors(): Boolean {
    if (1 !in purposesConsent) {
        return false
    }
    return purposesLITransparency.containsAll(2, 7, 9, 10)
        || purposesConsent.containsAll(2, 7, 9, 10)
}
