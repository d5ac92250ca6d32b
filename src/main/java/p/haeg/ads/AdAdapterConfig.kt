/*
 * The publisher-side config of one watched ad: the SDK, the format, the network's ad object and the
 * publisher's listener. The factories store the chosen ad network type in it before the build.
 */
package p.haeg.ads

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

data class AdAdapterConfig @JvmOverloads constructor(
    val sdk: AdSdk,
    private var format: AdFormat?,
    val adObject: Any?,
    val publisherListener: Any? = null
) {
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

    fun mediationSdk(): AdSdk = sdk

    fun loadListener(): Any? = publisherListener
}
