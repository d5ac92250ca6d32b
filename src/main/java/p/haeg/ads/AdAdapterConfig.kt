/*
 * The publisher-side config of one watched ad: the SDK, the notifier of its verdicts, the network's ad
 * object, the in-app bidding source, the publisher's load listener, the publisher's AHListener and the
 * placement. The factories store the format and the chosen ad network type in it before the build.
 * The same config is read under other names (AdWrapperParams, AdHandlerParams, AdAdapterHost, AdEvents).
 */
package p.haeg.ads

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.listeners.AHListener

data class AdAdapterConfig @JvmOverloads constructor(
    val sdk: AdSdk,
    val eventNotifier: AdEventNotifier,
    val adObject: Any?,
    val responseSource: AdContainer? = null,
    val publisherListener: Any? = null,
    val publisherEvents: AHListener? = null,
    val placementId: String? = null
) {
    private var format: AdFormat? = null
    private var networkType: AdNetworkType? = null

    fun getAdFormat(): AdFormat? = format

    fun setAdFormat(adFormat: AdFormat?) {
        format = adFormat
    }

    fun getAdNetworkType(): AdNetworkType? = networkType

    fun setAdNetworkType(type: AdNetworkType?) {
        networkType = type
    }

    fun setBidData(type: AdNetworkType?) {
        networkType = type
    }

    /** The same config with another ad object and load listener, as a mediated network hands its ad on. */
    fun withAd(adObject: Any?, publisherListener: Any?): AdAdapterConfig =
        copy(adObject = adObject, publisherListener = publisherListener).also {
            it.format = format
            it.networkType = networkType
        }

    fun mediationSdk(): AdSdk = sdk

    fun loadListener(): Any? = publisherListener

    fun getFormat(): AdFormat? = format

    fun getListener(): AHListener? = publisherEvents

    fun getAdListener(): Any? = publisherListener

    fun getPublisherCallback(): Any? = publisherListener

    fun getExternalListener(): Any? = publisherListener

    fun getReporter(): AdEventNotifier = eventNotifier

    fun getInternalEvents(): AdEventNotifier = eventNotifier

    fun getEventFactory(): AdEventNotifier = eventNotifier

    fun getSettings(): AdContainer? = responseSource
}
