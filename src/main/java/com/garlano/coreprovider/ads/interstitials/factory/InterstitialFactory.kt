/*
 * Holds network configurations, a default order of nicknames and a replaceable current order. Each
 * assignment to the current order is filtered against the known configurations and falls back to
 * the default order when nothing usable remains. Subclasses turn one nickname into an
 * interstitial.
 */
package com.garlano.coreprovider.ads.interstitials.factory

import com.garlano.coreprovider.ads.domain.InterstitialAdsConfiguration
import com.garlano.coreprovider.ads.interstitials.InterstitialBase

abstract class InterstitialFactory(
    val configurations: List<InterstitialAdsConfiguration>,
    val defaultNetworksOrder: List<String>
) {
    var currentNetworksOrder: List<String> = defaultNetworksOrder
        set(value) {
            field = validateNetworksOrder(value)
        }

    @Throws(IllegalArgumentException::class)
    abstract fun createInterstitial(network: String): InterstitialBase

    init {
        // Check same provider is here
        defaultNetworksOrder.forEach { networkId ->
            configurations.any { it.nickname == networkId }
        }
    }

    /**
     * Keeps nicknames that have a configuration, in the given order and with duplicates kept. For
     * example, [a, x, b] with configurations a and b gives [a, b], while [x] or [] gives the
     * default order.
     */
    private fun validateNetworksOrder(value: List<String>): List<String> {
        if (value.isEmpty()) return defaultNetworksOrder

        val newNetworksOrder = mutableListOf<String>()
        value.forEach {
            if (configurations.any { item -> item.nickname == it })
                newNetworksOrder.add(it)
        }

        return if (newNetworksOrder.isEmpty())
            defaultNetworksOrder
        else
            newNetworksOrder
    }

    fun throwNotSupported(configuration: InterstitialAdsConfiguration): Nothing =
        throw IllegalArgumentException("Network '${configuration.nickname}' with type=${configuration.adSdk} isn't supported by this factory")
}
