/*
 * Carries the inputs of one ad load and owns a coroutine scope for it; release() clears the bridge
 * and the ad reference, releases the adapter, drops the mediation ad and cancels that scope.
 */
package p.haeg.ads

import android.app.Activity
import android.view.ViewGroup
import com.mibefen.sdk.engine.listeners.AHListener
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class AdLoadParams(
    val adUnit: AdEventNotifier,
    val eventsBridge: AdMetadata,
    adObject: Any?,
    val callbacks: EventBus,
    val listener: AHListener? = null,
    val adapter: AdVerificationListener? = null,
    val container: ViewGroup? = null,
    var mediationAd: AdRefHolder<*>? = null,
    val inAppBidding: AdContainer? = null
) {
    /**
     * primaryScope creates a fresh scope on every read, so this scope belongs to this instance
     * alone and cancelling it touches no other.
     */
    val scope = AppSession.primaryScope
    var tag: String = ""

    // The ad object is held weakly so these params never keep the ad alive.
    private var adObjectRef: WeakReference<Any?> = WeakReference(adObject)

    var adObject: Any?
        get() = adObjectRef.get()
        set(value) {
            adObjectRef = WeakReference(value)
        }

    // The adapters read these inputs under other names too.
    fun getMetadata(): AdMetadata = eventsBridge

    fun getAdMetadata(): AdMetadata = eventsBridge

    fun getAdInfo(): AdMetadata = eventsBridge

    fun getAd(): Any? = adObject

    fun getMediationParams(): AdMetadata = eventsBridge

    fun getFeatures(): EventBus = callbacks

    fun getAdSessionData(): CoroutineScope = scope

    fun getExtraInfo(): AdVerificationListener? = adapter

    fun getAdditionalInfo(): AdVerificationListener? = adapter

    // The activity that shows a directly mediated ad, held weakly like the ad.
    private var activityRef: WeakReference<Activity>? = null

    fun setActivity(activity: Activity?) {
        activityRef = activity?.let { WeakReference(it) }
    }

    fun getActivity(): Activity? = activityRef?.get()

    fun getCoroutineScope(): CoroutineScope = scope

    fun getEventBus(): EventBus = callbacks

    fun getStateJob(): EventBus = callbacks

    fun getPlacement(): AdEventNotifier = adUnit

    fun getReporter(): AdEventNotifier = adUnit

    fun getEventFactory(): AdEventNotifier = adUnit

    fun getEventReporter(): AdEventNotifier = adUnit

    fun getVerificationReporter(): AdEventNotifier = adUnit

    fun getVerificationListener(): AdVerificationListener? = adapter

    fun getAdContainer(): AdContainer? = inAppBidding

    fun getAdSource(): AdContainer? = inAppBidding

    fun getAdResponseSource(): AdContainer? = inAppBidding

    fun hasInAppBidding(): Boolean {
        return inAppBidding != null
    }

    fun release() {
        eventsBridge.clear()
        adObjectRef.clear()
        activityRef?.clear()
        adapter?.release()
        mediationAd = null
        scope.cancel()
    }
}
