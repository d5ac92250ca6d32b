/*
 * Builds a factory around exactly one network configuration, whose nickname is also the only entry
 * in the default rotation. It creates the app-open ad for that nickname according to its SDK type.
 */
package com.garlano.coreprovider.ads.appopen.factory

import com.garlano.coreprovider.ads.appopen.AdMobAppOpenAd
import com.garlano.coreprovider.ads.appopen.AppOpenAdBase
import com.garlano.coreprovider.ads.domain.AdSdkNetwork
import com.garlano.coreprovider.ads.domain.SimpleAdsConfiguration

class DefaultAppOpenAdsFactory(
    conf: SimpleAdsConfiguration,
) : AppOpenAdsFactory(
    configurations = listOf(conf),
    defaultNetworksOrder = listOf(conf.nickname),
) {
    override fun create(networkVariant: String): AppOpenAdBase {
        // Any nickname other than the single configured one makes requireNotNull throw
        // IllegalArgumentException.
        val configuration = requireNotNull(configurations.firstOrNull { it.nickname == networkVariant }) {
            "Unknown network '$networkVariant'"
        }
        return when (configuration.adSdk) {
            AdSdkNetwork.ADMOB -> AdMobAppOpenAd(configuration)
            AdSdkNetwork.HUAWEI -> configuration.throwNotSupported()
        }
    }
}
