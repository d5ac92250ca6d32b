/*
 * Declares the ad factories the app uses, plus three setup calls: initializing the ad SDKs,
 * initializing or refreshing MibeFen, and applying remote config to the network load order.
 */
package com.garlano.ituner.ad.usecase

import com.garlano.coreprovider.ads.appopen.factory.AppOpenAdsFactory
import com.garlano.coreprovider.ads.banners.factory.BannerFactory
import com.garlano.coreprovider.ads.interstitials.factory.InterstitialFactory
import com.garlano.coreprovider.ads.natives.factory.NativeAdsFactory

interface AdsUseCase {
    val bannerFactory: BannerFactory
    val mrecBannerFactory: BannerFactory
    val interstitialFactory: InterstitialFactory
    val nativeAdsFactory: NativeAdsFactory
    val appOpenAdsFactory: AppOpenAdsFactory
    fun initOrUpdateMibeFen()
    fun initAdSdks()
    fun updateRemoteConfig()
}
