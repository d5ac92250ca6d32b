/*
 * Keeps banner configurations and an order of network nicknames, lets callers replace that order
 * while dropping nicknames that have no configuration, and leaves building a banner for one
 * nickname to subclasses.
 */
package com.garlano.coreprovider.ads.banners.factory

import com.garlano.coreprovider.ads.banners.BannerBase
import com.garlano.coreprovider.ads.banners.BannerListener
import com.garlano.coreprovider.ads.domain.BannerAdsConfiguration

abstract class BannerFactory(
    val configurations: List<BannerAdsConfiguration>,
    val defaultNetworksOrder: List<String>
    ) {
    init {
        defaultNetworksOrder.forEach { network ->
            if (!configurations.any { it.nickname == network }) {
            }
        }
    }

    /**
     * Every assignment goes through validateNetworksOrder, so an empty or wholly unknown list
     * resets to the default order.
     */
    var currentNetworksOrder: List<String> = defaultNetworksOrder
        set(value) { field = validateNetworksOrder(value) }

    private fun validateNetworksOrder(requested: List<String>): List<String> {
        if (requested.isEmpty()) return defaultNetworksOrder
        // Example with configurations A and B: [C, B, A, B] becomes [B, A, B], keeping order and
        // duplicates.
        val stable = requested.mapNotNull { nickname ->
            if (configurations.any { it.nickname == nickname }) nickname else null
        }
        return if (stable.isEmpty()) defaultNetworksOrder else stable
    }

    @Throws(IllegalArgumentException::class)
    abstract fun createBanner(nickname: String, listener: BannerListener?): BannerBase

    /**
     * Returns Nothing, so a call can stand as a when branch that must otherwise yield a banner.
     */
    fun throwNotSupported(cfg: BannerAdsConfiguration): Nothing {
        throw IllegalArgumentException(
            "Network '${cfg.nickname}' with type=${cfg.adSdk} isn't supported by this factory"
        )
    }
}
