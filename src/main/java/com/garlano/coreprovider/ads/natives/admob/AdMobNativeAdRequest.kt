/*
 * Loads one AdMob native ad per subscription and delivers it as an inflated, bound NativeAdView
 * through an RxJava Maybe. load builds the AdLoader and the AdRequest. When an ad arrives, it goes
 * straight to the rendering listener, or, when enableMibeFen returns true, it is first checked by
 * MibeFen on an IO coroutine. Rendering is posted to the main thread, where bindViewsToAdMob
 * registers the asset views and bindData fills them. The Maybe succeeds with the root view, or
 * completes empty when loading fails or the ad is blocked.
 */
package com.garlano.coreprovider.ads.natives.admob

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.garlano.coreprovider.ads.domain.PaidAdType
import com.garlano.coreprovider.ads.domain.SimpleAdsConfiguration
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener
import com.garlano.coreprovider.ads.natives.NativeAdRequest
import com.garlano.coreprovider.ads.natives.data.NativeAdViewBindings
import com.garlano.coreprovider.ads.natives.data.NativeAdViewInflater
import com.garlano.coreprovider.ads.networks.applovin.AppLovinInitializer
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.AdStateResult
import com.mibefen.sdk.engine.MibeFen
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.toDomain
import com.squareup.picasso.Picasso

import io.reactivex.Maybe
import io.reactivex.MaybeEmitter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

import timber.log.Timber

class AdMobNativeAdRequest(
    private val configuration: SimpleAdsConfiguration,
    private val enableMibeFen: () -> Boolean,
) : NativeAdRequest() {

    override fun load(
        context: Context,
        legacyDisablePersonalizedAds: Boolean?,
        viewInflater: NativeAdViewInflater,
        paidEventListener: AdsPaidEventListener
    ): Maybe<LoadSuccess> = Maybe.create { emitter ->
        val options = NativeAdOptions.Builder()
            .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
            .build()

        val adLoaded = createAdLoadedWithMibeFen(context, emitter, viewInflater, paidEventListener)

        val adLoader = AdLoader.Builder(context, configuration.adUnitId)
            .forNativeAd(adLoaded)
            .withNativeAdOptions(options)
            .withAdListener(createAdListener(emitter))
            .build()

        val adRequest = AdRequest
            .Builder()
            .apply {
                // Only an explicit true adds the npa extra for the AdMob adapter; both null and
                // false send the request without these extras.
                if (legacyDisablePersonalizedAds == true) {
                    val extras = Bundle()
                    extras.putString("npa", "1")
                    addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                }
                // The builder is handed to AppLovinInitializer.muteAudio before build, so whatever
                // that call sets becomes part of this request.
                AppLovinInitializer.muteAudio(this)
            }
            .build()

        // The Maybe stays pending until a listener calls onSuccess or onComplete; the listeners
        // here never call onError.
        adLoader.loadAd(adRequest)
    }

    /**
     * Wraps the rendering listener in an optional verification step. With enableMibeFen false, the
     * ad is passed on in the SDK's callback. Otherwise the check runs on Dispatchers.IO, and the
     * ad is either forwarded or destroyed.
     */
    private fun createAdLoadedWithMibeFen(
        context: Context,
        emitter: MaybeEmitter<LoadSuccess>,
        viewInflater: NativeAdViewInflater,
        paidEventListener: AdsPaidEventListener
    ): OnNativeAdLoadedListener {
        val adLoaded = createAdLoadedListener(context, emitter, viewInflater, paidEventListener)
        return OnNativeAdLoadedListener { ad ->
            if (!enableMibeFen()) {
                return@OnNativeAdLoadedListener adLoaded.onNativeAdLoaded(ad)
            }

            // Let MibeFen verify the ad off the main thread before it is shown
            val job = GlobalScope.launch(Dispatchers.IO) {
                ensureActive()

                Timber.d("Verifying native ad with MibeFen...")
                val value = MibeFen.shouldBlockNativeAd(AdSdk.ADMOB, ad)
                // This check runs again after the blocking call, so a cancellation during
                // verification neither renders the ad nor completes the emitter.
                ensureActive()

                if (value.adStateResult != AdStateResult.BLOCKED) {
                    adLoaded.onNativeAdLoaded(ad)
                } else {
                    Timber.d("Native ad blocked by MibeFen")
                    ad.destroy()
                    if (!emitter.isDisposed) {
                        // Completing empty rather than failing lets NativeWrapper move on to the
                        // next network.
                        emitter.onComplete()
                    }
                }
            }

            // This is registered only once the ad has arrived. Disposing the Maybe afterwards
            // cancels the verification job, and runCatching keeps any exception from cancel out of
            // the disposal.
            emitter.setCancellable {
                if (job.isActive) {
                    Timber.d("Native ad verification by MibeFen was cancelled")
                }
                runCatching {
                    job.cancel("Native ad verification cancelled by parent rxJava Emitter")
                }
            }
        }
    }

    /**
     * Attaches paid-event forwarding, then posts view creation to the main thread, because this
     * callback may run on the IO coroutine and Android views must be built on the main thread.
     */
    private fun createAdLoadedListener(
        context: Context,
        emitter: MaybeEmitter<LoadSuccess>,
        viewInflater: NativeAdViewInflater,
        paidEventListener: AdsPaidEventListener
    ) : OnNativeAdLoadedListener =
        OnNativeAdLoadedListener { ad ->
            ad.setOnPaidEventListener { adValue ->
                paidEventListener.onPaidEvent(PaidAdType.NATIVE, adValue.toDomain())
            }
            Handler(Looper.getMainLooper()).post {
                // If the subscriber went away before the post ran, nothing will show the ad, so it
                // is destroyed and nothing is emitted.
                if (emitter.isDisposed) {
                    ad.destroy()
                    return@post
                }
                val nativeAdView = NativeAdView(context)

                val viewBinding = viewInflater.inflate(
                    inflater = LayoutInflater.from(context),
                    parent = nativeAdView,
                    attachToRoot = true
                )

                // The asset views are registered and the MediaView is added before setNativeAd;
                // bindData then fills them with the ad's content.
                bindViewsToAdMob(context, nativeAdView, viewBinding)
                nativeAdView.setNativeAd(ad)

                bindData(viewBinding, ad)

                emitter.onSuccess(LoadSuccess(nativeAdView))
            }
        }

    private fun bindData(
        viewBinding: NativeAdViewBindings,
        ad: NativeAd,
    ) {
        val iconFrame: View? = viewBinding.iconFrame
        val iconView: ImageView? = viewBinding.iconView
        val mediaViewContainer: View? = viewBinding.mediaViewContainer
        val headlineView: TextView? = viewBinding.headlineView
        val callToActionView: View? = viewBinding.callToActionView
        val priceView: TextView? = viewBinding.priceView

        val hasIcon = ad.hasIcon()
        iconFrame?.visibility = if (hasIcon) View.VISIBLE else View.GONE
        iconView?.apply {
            // Clears any earlier image first, so nothing from a previous image stays visible while
            // Picasso loads the uri.
            setImageResource(0)
            val icon = ad.icon
            if (icon == null) {
                visibility = View.GONE
            } else {
                // A ready drawable takes precedence over the uri; when there is neither, the
                // view's visibility is left unchanged.
                if (icon.drawable != null) {
                    setImageDrawable(icon.drawable)
                    visibility = View.VISIBLE
                } else if (icon.uri != null) {
                    Picasso.get().load(icon.uri).into(this)
                    visibility = View.VISIBLE
                }
            }
        }
        mediaViewContainer?.visibility = if (ad.needsMediaView()) View.VISIBLE else View.GONE
        headlineView?.text = ad.headline
        // Only a Button receives the call-to-action text; other view types are still registered
        // but keep their own content.
        when (callToActionView) {
            is Button -> callToActionView.text = ad.callToAction
        }
        priceView?.apply {
            text = ad.price
            // This only hides the view; a non-empty price does not make an already hidden view
            // visible again.
            if (ad.price.isNullOrEmpty()) {
                visibility = View.GONE
            }
        }
    }

    /**
     * mediaView stays null when the layout has no container, so the NativeAdView is given no media
     * view.
     */
    private fun bindViewsToAdMob(
        context: Context,
        nativeAdView: NativeAdView,
        viewBinding: NativeAdViewBindings
    ) {
        var mediaView: MediaView? = null
        viewBinding.mediaViewContainer?.let {
            mediaView = MediaView(context)
            it.addView(mediaView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        nativeAdView.apply {
            iconView = viewBinding.iconView
            this.mediaView = mediaView
            headlineView = viewBinding.headlineView
            callToActionView = viewBinding.callToActionView
            priceView = viewBinding.priceView
        }
    }

    /**
     * Logs only the error code and completes empty, so NativeWrapper treats a failed network the
     * same way as a blocked ad.
     */
    private fun createAdListener(emitter: MaybeEmitter<LoadSuccess>) =
        object : AdListener() {
            override fun onAdFailedToLoad(e: LoadAdError) {
                Timber.d("onAdFailedToLoad native: ${e.code}")
                if (!emitter.isDisposed) {
                    emitter.onComplete()
                }
            }
        }
}
