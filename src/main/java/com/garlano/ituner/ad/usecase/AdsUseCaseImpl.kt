/*
 * Builds the banner, medium-rectangle banner, interstitial, native and app-open ad factories from
 * ad unit ids read out of a Bundle at construction, and drives SDK setup and load order from
 * Firebase Remote Config. Each list-based factory gets a premium and a normal configuration, a
 * default order with premium first, and a lambda that reads canInitMibeFen when called.
 * initOrUpdateMibeFen updates that flag and the stored params, so factories built earlier see
 * later changes. updateRemoteConfig replaces only the native factory's network order, and the
 * other factories keep their defaults.
 */
package com.garlano.ituner.ad.usecase

import android.app.Application
import android.os.Bundle
import com.garlano.coreprovider.ads.DefaultAdsSdkInitializer
import com.garlano.coreprovider.ads.mibefen.MibeFenParams
import com.garlano.coreprovider.ads.appopen.factory.AppOpenAdsFactory
import com.garlano.coreprovider.ads.appopen.factory.DefaultAppOpenAdsFactory
import com.garlano.coreprovider.ads.banners.factory.BannerFactory
import com.garlano.coreprovider.ads.banners.factory.DefaultBannerFactory
import com.garlano.coreprovider.ads.domain.AdSdkNetwork
import com.garlano.coreprovider.ads.domain.BannerAdsConfiguration
import com.garlano.coreprovider.ads.domain.InterstitialAdsConfiguration
import com.garlano.coreprovider.ads.domain.SimpleAdsConfiguration
import com.garlano.coreprovider.ads.interstitials.factory.DefaultInterstitialFactory
import com.garlano.coreprovider.ads.interstitials.factory.InterstitialFactory
import com.garlano.coreprovider.ads.natives.factory.DefaultNativeAdsFactory
import com.garlano.coreprovider.ads.natives.factory.NativeAdsFactory
import com.garlano.coreprovider.ads.networks.amazon.AmazonAdsInitializer
import com.garlano.itunerlib.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import timber.log.Timber

/**
 * bundle is read only while the factory properties are built and is not kept. A null bundle, or
 * one without a given key, leaves that ad unit id as an empty string.
 */
class AdsUseCaseImpl(
    private val application: Application,
    bundle: Bundle?,
    private val mibeFenApiKey: String
) : AdsUseCase {
    /**
     * Nicknames link each configuration below to its place in the priority lists, and premium
     * comes before normal in all three lists.
     */
    private companion object {
        private const val NICKNAME_ADMOB_PREMIUM = "admob_premium"
        private const val NICKNAME_ADMOB_NORMAL = "admob"

        // Order is important.
        private val INTERSTITIAL_PRIORITIES = listOf(
            NICKNAME_ADMOB_PREMIUM,
            NICKNAME_ADMOB_NORMAL
        )

        private val BANNER_PRIORITIES = listOf(
            NICKNAME_ADMOB_PREMIUM,
            NICKNAME_ADMOB_NORMAL
        )

        private val NATIVE_PRIORITIES = listOf(
            NICKNAME_ADMOB_PREMIUM,
            NICKNAME_ADMOB_NORMAL
        )
    }

    /**
     * These initializers run in declaration order during construction, after the primary
     * constructor has set application, so the build functions can read it. canInitMibeFen is still
     * false at this point, and factories hold a lambda so they read the flag later instead of this
     * initial value.
     */
    override val bannerFactory = buildBannerFactory(bundle)
    override val mrecBannerFactory = buildMrecBannerFactory(bundle)
    override val interstitialFactory = buildInterstitialFactory(bundle)
    override val nativeAdsFactory = buildNativeAdsFactory(bundle)
    override val appOpenAdsFactory = buildAppOpenFactory(bundle)

    /**
     * Last params passed to the MibeFen initializer; stays null until the first call that finds
     * MibeFen enabled.
     */
    private var mibeFenParams: MibeFenParams? = null
    /**
     * Read by every factory's lambda and reset on each initOrUpdateMibeFen call, so it can turn
     * false again, though nothing here reverses an earlier init.
     */
    private var canInitMibeFen = false

    override fun initOrUpdateMibeFen() {
        // A blank API key keeps this false whatever the remote flag says.
        canInitMibeFen = mibeFenApiKey.isNotBlank() && getEnableMibeFen()

        if (canInitMibeFen) {
            val newParams = getMibeFenParams()
            // Inits only when the params differ: the first enabled call with P inits, a later call
            // with an equal P is skipped, and a call returning Q inits again with Q.
            if (mibeFenParams == null || mibeFenParams != newParams) {
                // Init or update MibeFen
                mibeFenParams = newParams
                DefaultAdsSdkInitializer.initMibeFen(application, mibeFenApiKey, newParams)
            }
        }
    }

    override fun initAdSdks() {
        DefaultAdsSdkInitializer.initSdks(application)
    }

    override fun updateRemoteConfig() {
        changeNetworksLoadOrder(FirebaseRemoteConfig.getInstance())
    }

    /**
     * Only the normal entry carries the interstitial slot id; the premium entry has none.
     */
    private fun buildInterstitialFactory(bundle: Bundle?): InterstitialFactory {
        return DefaultInterstitialFactory(
            listOf(
                InterstitialAdsConfiguration(
                    nickname = NICKNAME_ADMOB_PREMIUM,
                    adSdk = AdSdkNetwork.ADMOB,
                    adUnitId = bundle?.getString(application.getString(R.string.manifest_key_pub_admob_interstitial_premium))
                        ?: "",
                    amazonSlotId = null
                ),
                InterstitialAdsConfiguration(
                    nickname = NICKNAME_ADMOB_NORMAL,
                    adSdk = AdSdkNetwork.ADMOB,
                    adUnitId = bundle?.getString(application.getString(R.string.manifest_key_pub_admob_interstitial))
                        ?: "",
                    amazonSlotId = AmazonAdsInitializer.SLOT_ID_INTERSTITIAL
                )
            ),
            defaultNetworksOrder = INTERSTITIAL_PRIORITIES,
            { canInitMibeFen }
        )
    }

    /**
     * Standard banners, where each entry names its own slot group, unlike the medium-rectangle
     * factory below.
     */
    private fun buildBannerFactory(bundle: Bundle?): BannerFactory {
        return DefaultBannerFactory(
            listOf(
                BannerAdsConfiguration(
                    nickname = NICKNAME_ADMOB_PREMIUM,
                    adSdk = AdSdkNetwork.ADMOB,
                    adUnitId = bundle?.getString(application.getString(R.string.manifest_key_pub_admob_banner_premium))
                        ?: "",
                    amazonSlotGroupId = "Tordato_SlotGroup_Banners_Premium"
                ),
                BannerAdsConfiguration(
                    nickname = NICKNAME_ADMOB_NORMAL,
                    adSdk = AdSdkNetwork.ADMOB,
                    adUnitId = bundle?.getString(application.getString(R.string.manifest_key_pub_admob_banner))
                        ?: "",
                    amazonSlotGroupId = "Tordato_SlotGroup_Banners"
                )
            ),
            defaultNetworksOrder = BANNER_PRIORITIES,
            { canInitMibeFen }
        )
    }

    /**
     * Both entries force a 300x250 custom size with no slot group, and they share
     * BANNER_PRIORITIES with the standard banner factory.
     */
    private fun buildMrecBannerFactory(bundle: Bundle?): BannerFactory {
        return DefaultBannerFactory(
            listOf(
                BannerAdsConfiguration(
                    nickname = NICKNAME_ADMOB_PREMIUM,
                    adSdk = AdSdkNetwork.ADMOB,
                    adUnitId = bundle?.getString(application.getString(R.string.manifest_key_pub_admob_mrec_banner_premium))
                        ?: "",
                    customSize = BannerAdsConfiguration.CustomSize(300, 250),
                    amazonSlotGroupId = null
                ),
                BannerAdsConfiguration(
                    nickname = NICKNAME_ADMOB_NORMAL,
                    adSdk = AdSdkNetwork.ADMOB,
                    adUnitId = bundle?.getString(application.getString(R.string.manifest_key_pub_admob_mrec_banner))
                        ?: "",
                    customSize = BannerAdsConfiguration.CustomSize(300, 250),
                    amazonSlotGroupId = null
                )
            ),
            defaultNetworksOrder = BANNER_PRIORITIES,
            { canInitMibeFen }
        )
    }

    /**
     * This is the only factory whose order updateRemoteConfig can replace at runtime.
     */
    private fun buildNativeAdsFactory(bundle: Bundle?): NativeAdsFactory {
        return DefaultNativeAdsFactory(
            listOf(
                SimpleAdsConfiguration(
                    nickname = NICKNAME_ADMOB_PREMIUM,
                    adSdk = AdSdkNetwork.ADMOB,
                    adUnitId = bundle?.getString(application.getString(R.string.manifest_key_pub_admob_native_premium))
                        ?: ""
                ),
                SimpleAdsConfiguration(
                    nickname = NICKNAME_ADMOB_NORMAL,
                    adSdk = AdSdkNetwork.ADMOB,
                    adUnitId = bundle?.getString(application.getString(R.string.manifest_key_pub_admob_native))
                        ?: ""
                )
            ),
            defaultNetworksOrder = NATIVE_PRIORITIES,
            { canInitMibeFen }
        )
    }

    /**
     * A single normal configuration, so no priority list or MibeFen lambda is passed.
     */
    private fun buildAppOpenFactory(bundle: Bundle?): AppOpenAdsFactory {
        return DefaultAppOpenAdsFactory(
            SimpleAdsConfiguration(
                nickname = NICKNAME_ADMOB_NORMAL,
                adSdk = AdSdkNetwork.ADMOB,
                adUnitId = bundle?.getString(application.getString(R.string.manifest_key_pub_admob_app_open))
                    ?: ""
            )
        )
    }

    private fun changeNetworksLoadOrder(config: FirebaseRemoteConfig) {
        try {
            // The value is comma-separated nicknames, trimmed, with blanks dropped: "
            // admob_premium , ,admob" becomes [admob_premium, admob], and an empty value becomes
            // an empty list. The names are not checked against the configured nicknames.
            val nativeNetworksSetting = config.getString("HUAWEI_ADS_SELECT_NATIVES_V2")
                .split(",")
                .map { it.trim() }
                .filter { it.isNotEmpty() }

            nativeAdsFactory.currentNetworksOrder = nativeNetworksSetting
        } catch (ex: Exception) {
            Timber.e(ex, "Error selecting natives")
        }
    }

    private fun getEnableMibeFen(): Boolean {
        val value = FirebaseRemoteConfig.getInstance().getValue("ENABLE_MIBEFEN")
        // Only remote or in-app default values count, so a key with neither yields false.
        return when (value.source) {
            FirebaseRemoteConfig.VALUE_SOURCE_REMOTE,
            FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT -> value.asBoolean()
            else -> false
        }
    }

    private fun getMibeFenParams(): MibeFenParams {
        val value = FirebaseRemoteConfig.getInstance().getValue("MIBEFEN_PARAMS")
        return when (value.source) {
            FirebaseRemoteConfig.VALUE_SOURCE_REMOTE,
            FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT -> {
                // A null result from parse falls back to DEFAULT rather than disabling MibeFen.
                MibeFenParams.parse(value.asString()) ?: MibeFenParams.DEFAULT
            }
            else -> MibeFenParams.DEFAULT
        }
    }
}
