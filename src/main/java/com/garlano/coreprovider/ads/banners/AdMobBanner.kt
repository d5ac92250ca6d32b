/*
 * Wraps one Google Mobile Ads AdView behind BannerBase. load builds the view and sizes it from the
 * configured custom size or an adaptive width. It also wires the load and paid-event callbacks and
 * builds a request with extras for several mediation adapters. The request is sent from a post to
 * the main looper, and destroy also releases the view in a main-looper post. load remembers
 * whether it registered the view with MibeFen, so destroy removes only what load added.
 */
package com.garlano.coreprovider.ads.banners

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import com.amazon.admob_adapter.APSAdMobCustomEvent
import com.amazon.device.ads.DTBAdUtil
import com.garlano.coreprovider.ads.domain.BannerAdsConfiguration
import com.garlano.coreprovider.ads.domain.PaidAdType
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener
import com.garlano.coreprovider.ads.networks.applovin.AppLovinInitializer
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.listeners.AHListener
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.toDomain
import com.reklamup.ads.admob.AdmobCustomEventBanner
import net.premiumads.sdk.admob.PremiumBannerAd
import timber.log.Timber

/**
 * Implementation for [BannerBase] using Google AdMob
 */
internal class AdMobBanner(
    private val configuration: BannerAdsConfiguration,
    private val enableMibeFen: () -> Boolean
) : BannerBase {

    private var bannerView: AdView? = null
    /**
     * Snapshot of enableMibeFen() taken in load. destroy reads this snapshot instead of calling
     * the lambda again, so a setting that changes in between cannot leave an add without its
     * matching remove.
     */
    private var latestEnableMibeFen: Boolean = false

    override val nickname: String
        get() = configuration.nickname

    override fun getBanner(): View? {
        return bannerView
    }

    override fun load(
        activity: Activity,
        nonPersonalized: Boolean?,
        listener: BannerListener,
        paidEventListener: AdsPaidEventListener
    ) {
        // A configured custom size takes priority; without one, the anchored adaptive size for the
        // activity's current width is used.
        val adSize = configuration.customSize?.toAdmob()
            ?: activity.calculateAdaptiveBannerSize()
        val bannerView = AdView(activity)
        bannerView.adListener = buildListener(listener)
        bannerView.adUnitId = configuration.adUnitId
        bannerView.adSize = adSize

        bannerView.setOnPaidEventListener {
            paidEventListener.onPaidEvent(
                PaidAdType.BANNER,
                it.toDomain()
            )
        }

        // Stored before the request is posted, so both the posted block and destroy work on this
        // view; a later load replaces it.
        this.bannerView = bannerView
        val adRequest = AdRequest.Builder().apply {
            // Only an explicit true adds the npa extras; null and false both send an ordinary
            // request. The same bundle is attached for each of the three adapter classes.
            if (nonPersonalized == true) {
                val extras = bundleOf("npa" to "1")
                addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                addNetworkExtrasBundle(AdmobCustomEventBanner::class.java, extras)
                addNetworkExtrasBundle(PremiumBannerAd::class.java, extras)
            }

            // Amazon extras are built only when a non-empty slot group id is configured.
            if (!configuration.amazonSlotGroupId.isNullOrEmpty()) {
                val extras = DTBAdUtil.createAdMobBannerRequestBundle(configuration.amazonSlotGroupId)
                addNetworkExtrasBundle(APSAdMobCustomEvent::class.java, extras)
            }

            AppLovinInitializer.muteAudio(this)
        }

        latestEnableMibeFen = enableMibeFen()
        if (latestEnableMibeFen) {
            MibeFen.addBannerView(AdSdk.ADMOB, bannerView, ahListener)
        }

        // The posted block reads the field when it runs, so if the field has been cleared by then,
        // no request is sent.
        Handler(Looper.getMainLooper()).post {
            this.bannerView?.loadAd(adRequest.build())
        }
    }

    override fun destroy() {
        if (latestEnableMibeFen) {
            bannerView?.let { MibeFen.removeBannerView(it) }
        }
        // Captured now so the posted block destroys this exact view even if a new load replaces
        // the field first; the field is cleared only while it still holds that view.
        val viewToDestroy = bannerView
        Handler(Looper.getMainLooper()).post {
            viewToDestroy?.destroy()
            if (bannerView === viewToDestroy) {
                bannerView = null
            }
        }
    }

    private fun buildListener(listener: BannerListener): AdListener {
        return object : AdListener() {
            override fun onAdLoaded() {
                listener.onLoadSuccess()
            }

            /**
             * The error is only logged; BannerListener gets no details about the failure.
             */
            override fun onAdFailedToLoad(error: LoadAdError) {
                Timber.d("onAdFailedToLoad banner: $error")
                listener.onLoadError()
            }
        }
    }

    private val ahListener = AHListener { ad, unitId, format, blockReasons ->
        Timber.d("MibeFen - onAdBlocked for: ${unitId}, reason: ${blockReasons?.joinToString()}")
    }
}
