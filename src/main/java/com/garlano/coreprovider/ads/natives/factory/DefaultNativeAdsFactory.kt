/*
 * Builds a native ad request for a configured network nickname, picking the implementation from
 * that configuration's SDK type; only AdMob is built here.
 */
package com.garlano.coreprovider.ads.natives.factory

import com.garlano.coreprovider.ads.domain.AdSdkNetwork
import com.garlano.coreprovider.ads.domain.SimpleAdsConfiguration
import com.garlano.coreprovider.ads.natives.NativeAdRequest
import com.garlano.coreprovider.ads.natives.admob.AdMobNativeAdRequest

class DefaultNativeAdsFactory(
    configurations: List<SimpleAdsConfiguration>,
    defaultNetworksOrder: List<String>,
    private val enableMibeFen: () -> Boolean
) : NativeAdsFactory(configurations, defaultNetworksOrder) {

  override fun createNative(nickname: String): NativeAdRequest {
    // An unconfigured nickname fails before any SDK check; for example, createNative("x") with no
    // "x" configuration throws.
    val configuration = configurations.find { it.nickname == nickname }
      ?: throw IllegalArgumentException("Unknown network '$nickname'")

    return when (configuration.adSdk) {
      AdSdkNetwork.ADMOB -> AdMobNativeAdRequest(configuration, enableMibeFen)

      // Huawei configurations always throw through throwNotSupported.
      AdSdkNetwork.HUAWEI -> throwNotSupported(configuration)
    }
  }

}
