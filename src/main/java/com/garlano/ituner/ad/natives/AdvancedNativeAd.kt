/*
 * Shows a native ad inside a FrameLayout, starting with a randomly picked in-house promotion as a
 * placeholder and replacing it with a real ad when one loads. startLoading inflates the
 * placeholder, then either requests an ad through AdManager.nativeWrapper or, if that is null,
 * waits for the next CMP consent change before requesting. Results arrive on the main thread:
 * success swaps in the ad view, while an error or no fill keeps the placeholder and only hides the
 * loading overlay. The isLoading and didLoadSuccessfully flags feed canReload, and onDestroy must
 * be called to dispose the request and unregister the listener.
 */
package com.garlano.ituner.ad.natives

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import com.garlano.coreprovider.ads.natives.NativeAdRequest
import com.garlano.coreprovider.ads.natives.NativeWrapper
import com.garlano.coreprovider.ads.natives.data.NativeAdViewInflater
import com.garlano.coreprovider.consent.CmpConsentResult
import com.garlano.coreprovider.consent.listeners.AdsCmpListener
import com.garlano.ituner.MyApplication
import com.garlano.ituner.ad.AdManager
import com.garlano.itunerlib.R
import com.squareup.picasso.Picasso
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import timber.log.Timber

class AdvancedNativeAd : FrameLayout {

    /**
     * Set only while waiting for consent; it is cleared before each new registration and on detach
     * or destroy, so at most one listener from this view is registered.
     */
    private var cmpListener: AdsCmpListener? = null
    /**
     * Together with didLoadSuccessfully this decides canReload: true only when no request is
     * running and the last attempt did not succeed.
     */
    private var isLoading = false
    private var didLoadSuccessfully = false
    /**
     * The mask clears the sign bit of the UUID's upper 64 bits, giving a random non-negative id
     * that backs hashCode.
     */
    private val adId: Long = UUID.randomUUID().mostSignificantBits and Long.MAX_VALUE
    /**
     * Holds the in-flight ad subscription; clear disposes it, so a dropped request's callbacks no
     * longer touch this view.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Used for both the placeholder and the real ad, and read anew by each inflater, so a change
     * takes effect on the next startLoading.
     */
    private var layoutResource: Int = R.layout.native_ad

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    fun setLayoutResource(@LayoutRes layoutResource: Int) {
        this.layoutResource = layoutResource
    }

    /**
     * Disposes the ad request and unregisters any consent listener; unlike onDetachedFromWindow,
     * it also stops a pending load.
     */
    fun onDestroy() {
        compositeDisposable.clear()
        removeCmpListener()
    }

    fun startLoading() {

        if (context == null) {
            Timber.e("context and parent view must not be null!")
            return
        }

        // Dropping the previous subscription first keeps an older request's result from replacing
        // the new placeholder.
        compositeDisposable.clear()

        removeAllViews()
        // The placeholder stays visible until a real ad arrives, and remains after an error or no
        // fill.
        populateWithRandomInHouse()
        isLoading = true

        // With no wrapper available, the request is deferred to the next CMP consent change.
        val nativeWrapper = AdManager.nativeWrapper
        if (nativeWrapper == null) {
            waitForConsent()
        } else {
            makeAdRequest(nativeWrapper)
        }
    }

    /**
     * Only the consent listener is released here; an in-flight subscription keeps running until
     * onDestroy or the next startLoading.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCmpListener()
    }

    private fun makeAdRequest(wrapper: NativeWrapper) {

        val nativeViewInflater = createNativeViewInflater()
        // The legacy consent flag is read when the request is made, so a later consent change does
        // not affect this request.
        val legacyPersonalizedAdsDisabled = MyApplication.instance.adsConsent.legacyPersonalizedAdsDisabled()

        // Loading runs on the io scheduler, and success, error and completion without an ad are
        // all delivered on the main thread, where views may be changed.
        val ad: Disposable = wrapper.loadAd(context, legacyPersonalizedAdsDisabled, nativeViewInflater)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                onAdLoaded(),
                onAdWaterfallException(),
                onAdWaterfallNoFill()
            )

        compositeDisposable.add(ad)
    }

    private fun onAdLoaded(): Consumer<NativeAdRequest.LoadSuccess> {
        return Consumer<NativeAdRequest.LoadSuccess> { loadSuccess ->
            Timber.d("Native ad SUCCESS")
            isLoading = false
            didLoadSuccessfully = true
            // Removes the placeholder so only the loaded ad fills the frame.
            removeAllViews()
            addView(loadSuccess.nativeRootView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            // Runs after the swap, so it searches the new ad view's hierarchy; if no overlay
            // exists there, nothing happens.
            hideLoadingOverlay()
        }
    }

    private fun onAdWaterfallException(): Consumer<Throwable> {
        return Consumer<Throwable> { throwable ->
            Timber.e(throwable, "Native ad waterfall exception: $throwable")
            adNotLoaded()
        }
    }

    private fun onAdWaterfallNoFill(): Action {
        return Action {
            Timber.d("Native ad NO FILL")
            adNotLoaded()
        }
    }

    private fun hideLoadingOverlay() {
        findViewById<View?>(R.id.loading_overlay)?.visibility = View.GONE
    }

    /**
     * Leaves the placeholder in place; clearing both flags makes canReload return true so the
     * caller may retry.
     */
    private fun adNotLoaded() {
        hideLoadingOverlay()
        isLoading = false
        didLoadSuccessfully = false
    }

    /**
     * Maps the chosen layout to the ids of its icon container, icon, media container, headline,
     * call-to-action and price views.
     */
    private fun createNativeViewInflater(): NativeAdViewInflater {
        return NativeAdViewInflater(
            layoutResource,
            R.id.ad_icon_container,
            R.id.appinstall_app_icon,
            R.id.ad_media_view_container,
            R.id.appinstall_headline,
            R.id.appinstall_call_to_action,
            R.id.appinstall_price
        )
    }

    @SuppressLint("SetTextI18n")
    private fun populateWithRandomInHouse() {
        // Inflated without attaching to this view, so the root is added explicitly below after the
        // old children are cleared.
        val bindings = createNativeViewInflater().inflate(LayoutInflater.from(context), this, false)
        val ihn = InHouseNative.random()
        bindings.headlineView?.text = ihn.name
        bindings.callToActionView?.let { callToAction ->
            if (callToAction is Button) {
                // Only a Button receives the text; any call-to-action view is made non-clickable
                // so taps reach the root's click listener.
                callToAction.text = "INSTALL"
            }
            callToAction.isClickable = false
        }
        bindings.iconView?.let {
            // Clears any previous image before Picasso loads the icon drawable.
            it.setImageResource(0)
            Picasso.get().load(ihn.iconRes).into(it)
        }

        removeAllViews()
        addView(bindings.root)

        bindings.root.setOnClickListener {
            // Open the in-house ad's store page; failures are ignored
            try {
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(ihn.url)
                context.startActivity(i)
            } catch (t: Throwable) {
            }
        }
    }

    private fun waitForConsent() {
        // Dropping an earlier listener first keeps repeated calls from stacking registrations.
        removeCmpListener()
        cmpListener = object : AdsCmpListener {
            override fun onCmpConsentChanged(useNonPersonalizedAds: Boolean, result: CmpConsentResult) {
                // Unregisters on the first consent change, so only one request follows; if the
                // wrapper is still null then, nothing is requested and no listener remains.
                removeCmpListener()
                AdManager.nativeWrapper?.let { makeAdRequest(it) }
            }

            // Legacy consent changes are ignored; only CMP changes trigger the request.
            override fun onLegacyConsentChanged(showPersonalizedAds: Boolean) {}
        }.also {
            MyApplication.instance.adsConsent.addCmpListener(it)
        }
    }

    private fun removeCmpListener() {
        val cmpListener = cmpListener ?: return
        // The field is nulled before unregistering, so a second call returns early.
        this.cmpListener = null
        MyApplication.instance.adsConsent.removeCmpListener(cmpListener)
    }

    /**
     * After a no fill both flags are false, so this returns true; after a success it returns
     * false, because only a later failure resets didLoadSuccessfully.
     */
    fun canReload(): Boolean =
        !isLoading && !didLoadSuccessfully

    /**
     * Derived from the random adId, so the hash stays stable for the life of the instance.
     */
    override fun hashCode(): Int =
        adId.hashCode()

    /**
     * One in-house promotion: display name, description, store URL opened on click, and icon
     * drawable.
     */
    class InHouseNative(val name: String, @Suppress("unused") val description: String, val url: String, @DrawableRes val iconRes: Int) {
        companion object {
            /**
             * Fixed pool of three promotions used as placeholders.
             */
            private val IN_HOUSE_ADS = arrayOf(
                InHouseNative(
                    "Solitaire",
                    "Challenging and addictive card game.",
                    "https://play.google.com/store/apps/details?id=solitaire.card.game.free",
                    R.drawable.in_house_solitaire
                ),
                InHouseNative(
                    "Word Search",
                    "Can you find the missing words?",
                    "https://play.google.com/store/apps/details?id=word.find",
                    R.drawable.in_house_word
                ),
                InHouseNative(
                    "myTuner Radio Free",
                    "More than 180 countries and 30 000 radio stations available in this app",
                    "https://play.google.com/store/apps/details?id=com.garlano.itunerfree",
                    R.drawable.mytuner
                )
            )

            /**
             * Picks uniformly from the pool; the array is never empty, so random() does not throw.
             */
            @Suppress("NewApi")
            fun random(): InHouseNative =
                IN_HOUSE_ADS.random()

        }
    }

}
