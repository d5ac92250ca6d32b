package com.garlano.coreprovider.ads.interstitials

/**
 * Use this interface to provide the values that control when interstitials are shown
 */
interface InterstitialDynamicParameters {
    /** Fixed time between interstitials */
    fun getFixedTimeBetweenInterstitialsMillis(): Long

    /** Variable time between interstitials */
    fun getVariableTimeBetweenInterstitialsMillis(): Long

    /** Time for the first interstitial after the start */
    fun getTimeToFirstInterstitialMillis(): Long

    /** Number of consecutive clicks needed to force an interstitial */
    fun getClicksNeededForZappingInterstitial(): Int

    /** Combination rule on how the interstitial is forced if clicks and time rules match */
    fun getClicksAndTimeCombination(): InterstitialsCombinationRule

    /** Loading timeout for each network in the interstitial waterfall */
    fun testWaterfallTimeoutMillis(): Long
}
