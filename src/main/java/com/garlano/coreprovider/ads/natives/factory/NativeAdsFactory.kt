/*
 * Keeps the native-ad network configurations and a changeable preferred order of network
 * nicknames, which the setter filters against the configured nicknames, while subclasses turn one
 * nickname into a request.
 */
package com.garlano.coreprovider.ads.natives.factory

import com.garlano.coreprovider.ads.domain.SimpleAdsConfiguration
import com.garlano.coreprovider.ads.natives.NativeAdRequest

abstract class NativeAdsFactory(
  val configurations: List<SimpleAdsConfiguration>,
  val defaultNetworksOrder: List<String>
) {

  /**
   * Only assignments go through validation; the starting default order is stored as given.
   */
  var currentNetworksOrder: List<String> = defaultNetworksOrder
    set(value) {
      field = validateNetworksOrder(value)
    }

  init {
    // Looks up each default network among the configurations; the result is not used
    for (network in defaultNetworksOrder) {
      configurations.any { configuration -> configuration.nickname == network }
    }
  }

  @Throws(IllegalArgumentException::class)
  abstract fun createNative(nickname: String): NativeAdRequest

  private fun validateNetworksOrder(networks: List<String>): List<String> {
    if (networks.isEmpty()) return defaultNetworksOrder

    // Order and duplicates are kept: with a and b configured, [c, a] becomes [a], and [c] falls
    // back to the default order.
    return networks
      .filter { network -> configurations.any { configuration -> configuration.nickname == network } }
      .ifEmpty { defaultNetworksOrder }
  }

  fun throwNotSupported(configuration: SimpleAdsConfiguration): Nothing {
    throw IllegalArgumentException(
      "Network '${configuration.nickname}' with type=${configuration.adSdk} " +
          "isn't supported by this factory"
    )
  }

}
