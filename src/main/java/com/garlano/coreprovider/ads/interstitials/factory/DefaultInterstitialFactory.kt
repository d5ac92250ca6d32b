/*
 * Builds an interstitial for a network nickname by finding its configuration and picking an
 * implementation by that configuration's ad SDK. Only AdMob yields an instance, and Huawei raises
 * an error.
 */
package com.garlano.coreprovider.ads.interstitials.factory

import com.garlano.coreprovider.ads.domain.AdSdkNetwork
import com.garlano.coreprovider.ads.domain.InterstitialAdsConfiguration
import com.garlano.coreprovider.ads.interstitials.AdMobInterstitial
import com.garlano.coreprovider.ads.interstitials.InterstitialBase

class DefaultInterstitialFactory(
    configurations: List<InterstitialAdsConfiguration>,
    defaultNetworksOrder: List<String>,
    private val enableMibeFen: () -> Boolean
) : InterstitialFactory(configurations, defaultNetworksOrder) {

    @Throws(IllegalArgumentException::class)
    override fun createInterstitial(network: String): InterstitialBase {
        // The first configuration with a matching nickname wins, and an unknown nickname fails
        // here before any SDK is checked.
        val networkConfiguration = configurations.find { it.nickname == network }
            ?: throw IllegalArgumentException("Unknown network '$network'")

        return when (networkConfiguration.adSdk) {
            AdSdkNetwork.ADMOB -> AdMobInterstitial(networkConfiguration, enableMibeFen)
            AdSdkNetwork.HUAWEI -> throwNotSupported(networkConfiguration)
        }
    }
}
