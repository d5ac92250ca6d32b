/*
 * Wraps one Google Mobile Ads app open ad: load requests it asynchronously and stores the result
 * in appOpenAd, show displays it, and dismissal clears it so a later load can fetch a new one.
 * appOpenAd and isShowingAd are the only state, and show returns true only after a load has
 * succeeded. Load failures reach the listener as a BaseLoadError through toBaseError, and revenue
 * is reported as APP_OPEN.
 */
package com.garlano.coreprovider.ads.appopen

import android.app.Activity
import android.app.Application
import androidx.core.os.bundleOf
import com.garlano.coreprovider.ads.domain.PaidAdType
import com.garlano.coreprovider.ads.domain.SimpleAdsConfiguration
import com.garlano.coreprovider.ads.error.admob.toBaseError
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.toDomain
import timber.log.Timber

class AdMobAppOpenAd(val configuration: SimpleAdsConfiguration) : AppOpenAdBase {

    /**
     * Set only in onAdLoaded and cleared on load failure, dismissal or destroy, so a non-null
     * value means an ad is ready to show.
     */
    private var appOpenAd: AppOpenAd? = null
    /**
     * Becomes true only when the SDK reports the ad as shown, and false again on dismissal or
     * destroy.
     */
    private var isShowingAd = false

    override fun load(
        application: Application,
        personalizedAdsDisabled: Boolean?,
        listener: AppOpenAdLoadListener?,
        paidEventListener: AdsPaidEventListener
    ) {
        // When an ad is already stored, load returns without calling either listener method.
        if (isAdLoaded())
            return

        Timber.d("Loading new request")
        // The outcome arrives later through the callback built by buildLoadCallback.
        AppOpenAd.load(
            application,
            configuration.adUnitId,
            buildAdRequest(personalizedAdsDisabled),
            buildLoadCallback(paidEventListener, listener)
        )
    }

    /**
     * Returns true once the ad has been handed to the SDK. The final outcome arrives through the
     * listener, so true does not mean the ad actually appeared.
     */
    override fun show(activity: Activity, listener: AppOpenAdShowListener): Boolean {
        if (isShowingAd)
            // The let block logs first and then returns false.
            Timber.d("AppOpen is already showing").let { return false }
        if (!isAdLoaded())
            Timber.d("Could not show AppOpen (not loaded)").let { return false }

        Timber.d("About to show AppOpen ad")
        // The callback is attached before show so that events raised during display reach this
        // listener. The non-null assertion relies on the isAdLoaded check just above.
        appOpenAd!!.apply {
            fullScreenContentCallback = buildShowCallback(listener)
            show(activity)
        }
        return true
    }

    override fun isAdLoaded(): Boolean {
        return appOpenAd != null
    }

    override fun destroy() {
        appOpenAd = null
        isShowingAd = false
    }

    private fun buildAdRequest(personalizedAdsDisabled: Boolean?): AdRequest {
        return AdRequest.Builder().apply {
            // Only an explicit true adds the npa extra, so both null and false request
            // personalized ads.
            if (personalizedAdsDisabled == true)
                addNetworkExtrasBundle(AdMobAdapter::class.java, bundleOf("npa" to "1"))
        }.build()
    }

    private fun buildLoadCallback(
        paidEventListener: AdsPaidEventListener,
        loadListener: AppOpenAdLoadListener?
    ): AppOpenAd.AppOpenAdLoadCallback {
        return object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdFailedToLoad(error: LoadAdError) {
                Timber.e("Failed to preload AppOpen: %s", error.toString())
                appOpenAd = null
                loadListener?.onLoadError(error.toBaseError())
            }

            override fun onAdLoaded(ad: AppOpenAd) {
                // The paid listener is attached to each new ad before the ad is stored, so revenue
                // from any later show is reported.
                ad.onPaidEventListener = OnPaidEventListener { value ->
                    paidEventListener.onPaidEvent(
                        PaidAdType.APP_OPEN,
                        value.toDomain()
                    )
                }
                appOpenAd = ad
                loadListener?.onLoadSuccess(this@AdMobAppOpenAd)
            }
        }
    }

    private fun buildShowCallback(showListener: AppOpenAdShowListener): FullScreenContentCallback {
        return object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // Clearing the ad makes isAdLoaded false, so the next load call requests a fresh
                // ad.
                appOpenAd = null
                isShowingAd = false
                showListener.onDismiss()
            }

            override fun onAdShowedFullScreenContent() {
                isShowingAd = true
                showListener.onShowSuccess()
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                // The loaded ad is kept after a show failure, and isShowingAd does not change.
                showListener.onShowFailed("Failed to show AppOpen ad: ${error}")
            }
        }
    }
}
