/*
 * Loads one AdMob interstitial for a configured ad unit and keeps it until it is shown or
 * destroyed. load builds the request on the calling thread, then posts the rest to the main
 * looper. There it samples enableMibeFen, starts a Firebase trace, builds the load callback and
 * lets MibeFen wrap it when enabled. The callback stores the loaded ad, so show only succeeds
 * after an unblocked load. A dismissal and a failed show both report onDismiss.
 */
package com.garlano.coreprovider.ads.interstitials

import android.app.Activity
import android.os.Handler
import android.os.Looper

import androidx.core.os.bundleOf

import com.amazon.admob_adapter.APSAdMobCustomEvent
import com.amazon.device.ads.DTBAdUtil
import com.garlano.coreprovider.ads.domain.InterstitialAdsConfiguration
import com.garlano.coreprovider.ads.domain.PaidAdType
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener
import com.garlano.coreprovider.ads.networks.applovin.AppLovinInitializer
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.AdStateResult
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.listeners.AHListener
import com.mibefen.sdk.engine.mediators.admob.interstitial.AHAdMobInterstitialAd
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.toDomain
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.reklamup.ads.admob.AdmobCustomEventInterstitial

import kotlin.properties.Delegates

import net.premiumads.sdk.admob.PremiumInterstitialAd

import timber.log.Timber

/**
 * Loads AdMob Interstitial Ad
 */
internal class AdMobInterstitial(
    private val configuration: InterstitialAdsConfiguration,
    private val enableMibeFen: () -> Boolean
) : InterstitialBase {

    /**
     * One MibeFen handle is reused across loads; the same instance is queried in onAdLoaded and
     * removed in destroy.
     */
    private val ahInterstitial = AHAdMobInterstitialAd()
    private val ahListener = AHListener { _, ad, _, reasons ->
        Timber.d("MibeFen - onAdBlocked for: $ad, reason: ${reasons?.joinToString()}")
    }
    private val nickname
        get() = configuration.nickname

    override fun toString(): String = "AdMob($nickname)"

    /**
     * Holds the ad from the last successful load and is cleared by show and destroy, so each
     * loaded ad is shown at most once.
     */
    private var interstitial: InterstitialAd? = null

    /**
     * Holds the value of enableMibeFen sampled at the latest load. Reading it before any load has
     * run its posted block throws IllegalStateException, and a newer load overwrites it for
     * callbacks still pending.
     */
    private var latestEnableMibeFen: Boolean by Delegates.notNull()

    override fun load(
        activity: Activity,
        npa: Boolean?,
        listener: InterstitialListener,
        paidEventListener: AdsPaidEventListener,
        traceSuffix: String
    ) {
        // An empty ad unit id fails synchronously, before anything is posted, so no trace is
        // started.
        if (configuration.adUnitId.isEmpty()) {
            listener.onLoadError()
            return
        }

        val adRequest = AdRequest.Builder().apply {
            // Only an explicit true adds the npa extras; null and false send none. The same bundle
            // goes to the AdMob adapter and to both custom-event adapters.
            if (npa == true) {
                val extras = bundleOf("npa" to "1")
                addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                addNetworkExtrasBundle(AdmobCustomEventInterstitial::class.java, extras)
                addNetworkExtrasBundle(PremiumInterstitialAd::class.java, extras)
            }

            configuration.amazonSlotId.takeIf { it?.isNotEmpty() == true }?.let { amazonAdId ->
                val extras = DTBAdUtil.createAdMobInterstitialRequestBundle(amazonAdId)
                addNetworkExtrasBundle(APSAdMobCustomEvent::class.java, extras)
            }

            AppLovinInitializer.muteAudio(this)
        }

        // The block runs later on the main thread, so even its error path reaches the listener
        // after load has returned.
        Handler(Looper.getMainLooper()).post {
            try {
                // This must be stored before beginSuccessTrace, which reads latestEnableMibeFen to
                // name the trace.
                val latestEnabledMibeFen = enableMibeFen().also {
                    latestEnableMibeFen = it
                }

                val successTrace = beginSuccessTrace(traceSuffix)
                val callback = buildCallback(listener, paidEventListener, successTrace)
                val finalCallback = if (latestEnabledMibeFen) {
                    // If MibeFen returns null, the unwrapped callback is used.
                    MibeFen.addInterstitial(AdSdk.ADMOB, ahInterstitial, callback, ahListener) ?: callback
                } else {
                    callback
                }

                InterstitialAd.load(
                    /* context = */ activity,
                    /* adUnitId = */ configuration.adUnitId,
                    /* request = */ adRequest.build(),
                    /* loadCallback = */ finalCallback
                )
            } catch (e: RuntimeException) {
                // A RuntimeException from the MibeFen calls or from load is reported as a load
                // error instead of escaping the posted block.
                Timber.w(e, "Unexpected error while loading AdMob interstitial")
                listener.onLoadError()
            }
        }
    }

    /**
     * Returns true only when a stored ad existed and show was called on it. The field is cleared
     * either way, so a second call returns false until another load succeeds.
     */
    override fun show(activity: Activity): Boolean =
        interstitial
            ?.apply { show(activity) }
            .also { interstitial = null } != null

    override fun destroy() {
        interstitial = null
        MibeFen.removeInterstitial(ahInterstitial)
    }

    /**
     * Example: nickname main, suffix home and MibeFen on give
     * INTERSTITIAL_SUCCESS_main_home_MIBEFEN; an empty suffix with MibeFen off gives
     * INTERSTITIAL_SUCCESS_main. A failure to start the trace yields null.
     */
    private fun beginSuccessTrace(suffix: String) = "INTERSTITIAL_SUCCESS_$nickname".run {
        if (suffix.isNotEmpty()) "${this}_$suffix" else this
    }.run {
        if (latestEnableMibeFen) "${this}_MIBEFEN" else this
    }.let {
        runCatching { FirebasePerformance.startTrace(it) }.getOrNull()
    }

    private fun buildCallback(
        listener: InterstitialListener,
        paidEventListener: AdsPaidEventListener,
        successTrace: Trace?
    ) = object : InterstitialAdLoadCallback() {

        override fun onAdFailedToLoad(error: LoadAdError) {
            Timber.d("onAdFailedToLoad interstitial ($nickname): ${error.code} ${error.message}")
            listener.onLoadError()
        }

        override fun onAdLoaded(ad: InterstitialAd) {
            // A blocked ad is reported as a load error, is not stored, and leaves the trace
            // running.
            if (latestEnableMibeFen) {
                val state = MibeFen.getInterstitialState(ahInterstitial)
                Timber.d("onAdLoaded() for $nickname, MibeFen STATE => $state")
                if (state == AdStateResult.BLOCKED) {
                    listener.onLoadError()
                    return
                }
            }
            Timber.d("onAdLoaded(), interstitial ready (name=$nickname)")
            runCatching { successTrace?.stop() }
            ad.onPaidEventListener = OnPaidEventListener { adValue ->
                paidEventListener.onPaidEvent(PaidAdType.INTERSTITIAL, adValue.toDomain())
            }
            // The ad is stored before onLoadSuccess, so a show called from that callback finds it.
            this@AdMobInterstitial.interstitial = ad
            listener.onLoadSuccess()
            ad.fullScreenContentCallback = object : FullScreenContentCallback() {

                override fun onAdDismissedFullScreenContent() {
                    listener.onDismiss()
                }

                // A failed show is reported the same way as a dismissal.
                override fun onAdFailedToShowFullScreenContent(error: AdError) {
                    Timber.w("Failed to show interstitial. Error=$error")
                    listener.onDismiss()
                }
            }
        }
    }
}
