/*
 * Pairs a nickname with an SDK and ad unit, without the extra fields of the banner and
 * interstitial configurations.
 */
package com.garlano.coreprovider.ads.domain

data class SimpleAdsConfiguration(
    val nickname: String,
    val adSdk: AdSdkNetwork,
    val adUnitId: String
)
