/*
 * Describes one interstitial placement, keyed by nickname, with its SDK, ad unit and optional
 * slot.
 */
package com.garlano.coreprovider.ads.domain

data class InterstitialAdsConfiguration(
    val nickname: String,
    val adSdk: AdSdkNetwork,
    val adUnitId: String,
    val amazonSlotId: String?,
)
