package p.haeg.ads

import android.os.Bundle
import android.text.TextUtils
import com.mibefen.sdk.engine.AdSdk
import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxNetworkResponseInfo
import com.applovin.mediation.ads.MaxAdView
import java.util.Locale
import org.json.JSONObject

/**
 * MAX-specific reflection and metadata helpers.
 */
object MaxAdHelper {

    /** The same object, as some Java callers name it. */
    @JvmField
    val instance: MaxAdHelper = this


    /**
     * MAX hides `adListener` inside `MaxAdViewImpl`, so follow the two-step reflection path.
     */
    fun extractAdListener(adView: Any?): Any? {
        try {
            if (adView is MaxAdView) {
                val implField = ReflectionUtils.findFieldByType(adView.javaClass, "MaxAdViewImpl")
                val impl = implField?.let { ReflectionUtils.getFieldValue(adView, it) as? MaxAdViewImpl }
                val listenerField = impl?.let {
                    ReflectionUtils.findField(it.javaClass, "adListener")?.apply { isAccessible = true }
                }
                return listenerField?.let { ReflectionUtils.getFieldValue(impl, it) }
            }
        } catch (r: Exception) {
            MibeFenLogger.reportSevereFlag(
                "Problem while getting MaxAdView's adListener: $r",
                true
            )
        }
        return null
    }

    /**
     * Resolve the adapter class name by matching the fill response from the waterfall, falling
     * back to the network name.
     */
    fun resolveAdapterName(ad: MaxAd): String {
        for (it in ad.waterfall.networkResponses) {
            val mediatedNetwork = it.mediatedNetwork
            val adapterMatches = mediatedNetwork.name == ad.networkName ||
                    (it.adLoadState == MaxNetworkResponseInfo.AdLoadState.AD_LOADED)
            if (!adapterMatches) continue
            return mediatedNetwork.adapterClassName ?: AdSdk.APPLOVIN.getName()
        }
        return ad.networkName ?: AdSdk.APPLOVIN.getName()
    }

    /**
     * Pull the credentials out of the matching network response.
     */
    fun extractNetworkCredentials(ad: MaxAd): Bundle? {
        try {
            for (it in ad.waterfall.networkResponses) {
                val adapterMatches = it.mediatedNetwork.name == ad.networkName ||
                        (it.adLoadState == MaxNetworkResponseInfo.AdLoadState.AD_LOADED)
                if (!adapterMatches) continue
                return it.credentials
            }
        } catch (r: Exception) {
            MibeFenLogger.reportSevereFlag(
                "Problem in[excludeAndSetAdNetworkBundleData] => $r",
                true
            )
        }
        return null
    }

    /**
     * Scan the credentials bundle for a key containing "placement", falling back to the given key.
     */
    fun findPlacementKey(
        credentials: Bundle?,
        previousKey: String?
    ): String? {
        try {
            if (credentials != null) {
                for (key in credentials.keySet()) {
                    if (key.contains("placement", true)) {
                        return key
                    }
                }
            }
        } catch (r: Exception) {
            MibeFenLogger.reportSevereFlag(
                "Problem in[extractCorrectPlacementIDKey] => $r",
                true
            )
        }
        return previousKey
    }

    /**
     * Uses `zone_id`, or "<ad_size>_<ad_type>" in lower case when it is empty.
     */
    fun buildZoneKey(meta: JSONObject): String {
        return meta.optString("zone_id").takeIf {
            !TextUtils.isEmpty(it)
        } ?: "${
            meta.optString(
                "ad_size",
                ""
            ).lowercase(Locale.getDefault())
        }_${
            meta.optString(
                "ad_type",
                ""
            ).lowercase(Locale.getDefault())
        }"
    }

    /**
     * Returns false when the version is older than 11.0.5; a missing or
     * unparsable version counts as supported.
     */
    fun isSdkVersionSupported(sdkVersion: String?): Boolean {
        try {
            if (sdkVersion != null) {
                val parts = sdkVersion.split(".").map { it.toInt() }
                val minimum = listOf(11, 0, 5)
                for (i in minimum.indices) {
                    val part = parts.getOrElse(i) { 0 }
                    if (part != minimum[i]) return part > minimum[i]
                }
                return true
            }
        } catch (r: Exception) {
            MibeFenLogger.reportException(r)
        }
        return true
    }
}
