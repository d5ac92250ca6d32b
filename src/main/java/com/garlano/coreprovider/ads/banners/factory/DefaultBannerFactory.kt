/*
 * Builds a banner for a nickname by taking the first configuration with that nickname and choosing
 * the banner class from its SDK type. Unknown nicknames and unsupported SDKs end in
 * IllegalArgumentException.
 */
package com.garlano.coreprovider.ads.banners.factory

import com.garlano.coreprovider.ads.banners.AdMobBanner
import com.garlano.coreprovider.ads.banners.BannerBase
import com.garlano.coreprovider.ads.banners.BannerListener
import com.garlano.coreprovider.ads.domain.AdSdkNetwork
import com.garlano.coreprovider.ads.domain.BannerAdsConfiguration

class DefaultBannerFactory(
    configurations: List<BannerAdsConfiguration>,
    defaultNetworksOrder: List<String>,
    private val enableMibeFen: () -> Boolean
) : BannerFactory(configurations, defaultNetworksOrder) {

    override fun createBanner(nickname: String, listener: BannerListener?): BannerBase {
        val cfg = configurations.firstOrNull { it.nickname == nickname }
            ?: throw IllegalArgumentException("Unknown network '$nickname'")

        // With no else branch, adding an AdSdkNetwork value stops compilation until it is handled
        // here; HUAWEI always throws.
        val banner: BannerBase = when (cfg.adSdk) {
            AdSdkNetwork.ADMOB -> AdMobBanner(cfg, enableMibeFen)
            AdSdkNetwork.HUAWEI -> throwNotSupported(cfg)
        }

        return banner
    }
}
