package com.garlano.coreprovider.ads.appopen.factory

import com.garlano.coreprovider.ads.appopen.AppOpenAdBase
import com.garlano.coreprovider.ads.domain.SimpleAdsConfiguration

/**
 * Holds the network configurations, exposes the rotation order, and lets subclasses
 * instantiate the right [AppOpenAdBase] subtype for a given nickname.
 */
abstract class AppOpenAdsFactory(
    val configurations: List<SimpleAdsConfiguration>,
    /** Fallback used when the runtime rotation order is empty/invalid. */
    val defaultNetworksOrder: List<String>,
) {
    /** Values assigned are filtered to nicknames present in [configurations]. */
    var currentNetworksOrder: List<String> = defaultNetworksOrder
        set(value) {
            field = validateNetworksOrder(value)
        }

    init {
        // Lookup result is not used
        for (network in defaultNetworksOrder) {
            configurations.any { it.nickname == network }
        }
    }

    private fun validateNetworksOrder(networksOrder: List<String>): List<String> {
        if (networksOrder.isEmpty()) return defaultNetworksOrder
        val result = networksOrder.filter { nickname ->
            configurations.any { it.nickname == nickname }
        }
        return result.ifEmpty { defaultNetworksOrder }
    }

    @Throws(IllegalArgumentException::class)
    abstract fun create(networkVariant: String): AppOpenAdBase

    fun SimpleAdsConfiguration.throwNotSupported(): Nothing {
        throw IllegalArgumentException("Network '$nickname' with type=$adSdk isn't supported by this factory")
    }
}
