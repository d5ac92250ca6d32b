/*
 * Records the versions of installed ad SDKs for the session and compares them with a JSON
 * version-support table to find adapter mismatches. applyConfiguration clears earlier state,
 * stores the table and probes the class path for each known SDK. It then parses the table unless
 * debug is explicitly off without direct mediation. Parsing groups entries per SDK into TreeMaps
 * keyed by parsed SDK version, and collectMismatches picks the SDKs that have no complete entry.
 * The result goes to a one-shot listener and to the debugger report, and setMismatchListener
 * reruns the parse on the stored table so a listener registered later still gets a result.
 */
package p.haeg.ads

import com.mibefen.sdk.adapter.AdapterMismatchListener
import com.mibefen.sdk.configuration.model.AdapterStatus
import com.mibefen.sdk.configuration.model.SdkVersionSupport
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.MibeFen
import com.applovin.sdk.AppLovinSdk
import com.chartboost.sdk.Chartboost
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.google.android.gms.ads.MobileAds
import com.inmobi.sdk.InMobiSdk
import com.ironsource.mediationsdk.utils.IronSourceUtils
import org.json.JSONObject
import java.util.TreeMap

/**
 * holds adapter version data per ad sdk (only one for the session)
 */
internal object AdapterVersionManager {

    /**
     * Keyed by the AdSdk enum, so iteration follows the enum's declaration order. It is filled by
     * detectInstalledSdks and putVersion and emptied by reset.
     */
    private val sdkVersions = TreeMap<AdSdk, String>()

    private var mismatchListener: AdapterMismatchListener? = null
    private var lastConfig: JSONObject? = null

    fun getAppLovinVersion(): String {
        // AppLovinSdk.VERSION is read only when the class is present; otherwise a fixed fallback
        // string is returned.
        return if (ClassUtils.isClassAvailable("com.applovin.sdk.AppLovinSdk")) {
            AppLovinSdk.VERSION
        } else {
            "11.11.3"
        }
    }

    fun applyConfiguration(
        willShowMismatchLogs: JSONObject?,
        debugger: Boolean,
    ) {
        // Clearing first means a listener set before this call is dropped. Versions added with
        // putVersion are also lost until they are set again.
        reset()

        lastConfig = willShowMismatchLogs

        detectInstalledSdks()

        // In a release configuration the version support is only parsed when direct mediation is integrated
        if (!isReleaseConfig() || isDirectMediationIntegrated()) {
            parseVersionSupport(willShowMismatchLogs, debugger)
        }
    }

    internal fun getVersionMap(): TreeMap<AdSdk, String> {
        return sdkVersions
    }

    /**
     * Only the sixteen listed SDKs are probed. GAM and ADMOB share a class, as do MAX and
     * APPLOVIN, so both members of each pair are recorded together. An SDK found here that
     * resolveSdkVersion has no branch for, such as APPODEAL, is stored with an empty string.
     */
    internal fun detectInstalledSdks() {
        mapOf(
            AdSdk.ADCOLONY to "com.adcolony.sdk.AdColony",
            AdSdk.ADMOB to "com.google.android.gms.ads.MobileAds",
            AdSdk.APPODEAL to "com.appodeal.ads.Appodeal",
            AdSdk.APPLOVIN to "com.applovin.sdk.AppLovinSdk",
            AdSdk.CHARTBOOST to "com.chartboost.sdk.Chartboost",
            AdSdk.FACEBOOK to "com.facebook.ads.BuildConfig",
            AdSdk.FYBER to "com.fyber.inneractive.sdk.external.InneractiveAdManager",
            AdSdk.GAM to "com.google.android.gms.ads.MobileAds",
            AdSdk.INMOBI to "com.inmobi.sdk.InMobiSdk",
            AdSdk.MAX to "com.applovin.sdk.AppLovinSdk",
            AdSdk.MINTEGRAL to "com.mbridge.msdk.out.MBConfiguration",
            AdSdk.VUNGLE to "com.vungle.warren.BuildConfig",
            AdSdk.XMEDIATOR to "com.etermax.xmediator.core.BuildConfig",
            AdSdk.PREBID to "org.prebid.mobile.core.BuildConfig",
            AdSdk.PANGLE to "com.bytedance.sdk.openadsdk.BuildConfig",
            AdSdk.NIMBUS to "com.adsbynimbus.Nimbus",
        ).forEach { (adSdk, adSdkClassPath) ->
            if (ClassUtils.isClassAvailable(adSdkClassPath)) {
                // resolveSdkVersion is reached only after the class check, which matters because
                // several of its branches call straight into the SDK's own classes.
                val resolvedVersion = resolveSdkVersion(adSdk)
                sdkVersions[adSdk] = resolvedVersion
            }
        }
    }

    /**
     * Returns true if the current configuration explicitly disables debug mode.
     */
    private fun isReleaseConfig(): Boolean {
        // A missing configuration or debug section yields false, so the table is still parsed in
        // that case.
        return AdQualityManager.configuration?.getDebug()?.isDebug == false
    }

    private fun isDirectMediationIntegrated(): Boolean {
        return MibeFen.useAsDirectMediation()?.isMediationIntegrated() ?: false
    }

    private fun reset() {
        mismatchListener = null
        lastConfig = null

        sdkVersions.clear()
    }

    private fun getMalSdkVersion() = try {
        // Splits on the underscore and keeps the second part; any exception falls back to "0".
        if ("MAL_16.5.21".contains("_")) {
            "MAL_16.5.21".split("_")[1]
        } else {
            "MAL_16.5.21"
        }
    } catch (e: Exception) {
        "0"
    }

    private fun parseVersionSupport(willShowMismatchLogs: JSONObject?, debugger: Boolean) {
        // A null or empty table ends the parse before collectMismatches runs, so a waiting
        // listener is not called and stays registered.
        if (willShowMismatchLogs == null || willShowMismatchLogs.length() < 1) {
            return
        }

        // TreeMap is used to have version support by it's natural ordering
        val sdkVersionSupportData: MutableMap<AdSdk, TreeMap<Int, SdkVersionSupport>> =
            mutableMapOf()

        val keys = willShowMismatchLogs.keys()
        while (keys.hasNext()) {
            val sdkName = keys.next()
            val adSdk = AdSdk.valueFrom(sdkName)
            if (adSdk == AdSdk.NONE) {
                continue
            }
            // Pull out releases
            sdkVersionSupportData[adSdk] = TreeMap()
            val sdkVersions = willShowMismatchLogs.optJSONArray(sdkName)
            if (sdkVersions == null || sdkVersions.isNull(0)) {
                continue
            }

            // ad version of the first element of sdkVersions
            val minRefAdVersion = sdkVersions.optJSONObject(0).optString("ad_ver", "")
            for (i in 0 until sdkVersions.length()) {
                val adapterVersionSupport =
                    sdkVersions.optJSONObject(i) ?: break
                val refAdVersion = adapterVersionSupport.optString("ad_ver", "")
                val refSdkVersion = adapterVersionSupport.optString("sdk_ver", "")
                val refSdkVersionInt = ClassUtils.parseVersion(refSdkVersion).toInt()

                // Prepare release
                if (!sdkVersionSupportData[adSdk]!!.containsKey(refSdkVersionInt)
                    && this.sdkVersions[adSdk] != null
                ) {
                    sdkVersionSupportData[adSdk]!![refSdkVersionInt] = SdkVersionSupport(
                        adSdk,
                        this.sdkVersions[adSdk]!!,
                        refSdkVersion,
                        minRefAdVersion
                    )
                }
                // For an SDK that is not installed, no entry exists, so the ?. call skips the
                // update.
                sdkVersionSupportData[adSdk]!![refSdkVersionInt]?.updateMinMaxVersions(
                    refSdkVersion,
                    refAdVersion
                )
            }
        }

        val adapterMismatchInfo = collectMismatches(sdkVersionSupportData)

        DebuggerReport.printReport(
            sdkVersions,
            sdkVersionSupportData,
            adapterMismatchInfo,
            debugger,
        )
    }

    /**
     * Callers must make sure the SDK's classes can be loaded, since most branches read them
     * directly. SDKs without a branch resolve to an empty string.
     */
    fun resolveSdkVersion(adSdk: AdSdk) = when (adSdk) {
        AdSdk.ADCOLONY -> "4.8.0"
        AdSdk.ADMOB -> getGoogleMobileAdsVersion()
        AdSdk.APPLOVIN -> AppLovinSdk.VERSION
        AdSdk.CHARTBOOST -> Chartboost.getSDKVersion()
        AdSdk.FACEBOOK -> "6.15.0"
        AdSdk.FYBER -> InneractiveAdManager.getVersion()
        AdSdk.GAM -> getGoogleMobileAdsVersion()
        AdSdk.INMOBI -> InMobiSdk.getVersion()
        AdSdk.IRONSOURCE -> IronSourceUtils.getSDKVersion()
        AdSdk.MAX -> AppLovinSdk.VERSION
        AdSdk.MINTEGRAL -> getMalSdkVersion()
        AdSdk.UNITY -> "3.7.5"
        AdSdk.VUNGLE -> "6.12.1"
        AdSdk.XMEDIATOR -> "1.3.0"
        AdSdk.PREBID -> "2.1.4"
        AdSdk.PANGLE -> "5.3.0.4"
        AdSdk.NIMBUS -> "2.4.1"
        else -> ""
    }

    /**
     * Returns the Google Mobile Ads version, or a fallback version when VersionInfo is not available
     */
    private fun getGoogleMobileAdsVersion(): String {
        // MobileAds.getVersion is called only when VersionInfo exists; otherwise a fixed fallback
        // string is used.
        return if (ClassUtils.isClassAvailable("com.google.android.gms.ads.VersionInfo")) {
            MobileAds.getVersion().toString()
        } else {
            "22.4.0"
        }
    }

    private fun collectMismatches(sdkVersionSupportData: MutableMap<AdSdk, TreeMap<Int, SdkVersionSupport>>): Map<AdSdk, AdapterMismatchInfo> {
        val adapterMismatchInfos = mutableMapOf<AdSdk, AdapterMismatchInfo>()
        sdkVersionSupportData.forEach { (adSdk, supportData) ->
            val compatibleAdapterVersions =
                supportData.filterValues { it.adapterStatus == AdapterStatus.COMPLETE }
            // An SDK counts as mismatched only when none of its versions has COMPLETE status. Its
            // info then comes from the entry with the highest parsed SDK version, which is the
            // TreeMap's last entry.
            if (compatibleAdapterVersions.isEmpty()) {
                supportData.lastEntry()?.value?.adapterMismatchInfo?.let { mismatchInfo ->
                    adapterMismatchInfos[adSdk] = mismatchInfo
                }
            }
        }
        // The listener is notified once and then cleared, so a later parse without a new listener
        // reports only to the debugger.
        mismatchListener?.onAdapterMismatchDone(adapterMismatchInfos)
        mismatchListener = null
        return adapterMismatchInfos
    }

    fun setMismatchListener(availability: AdapterMismatchListener) {
        this.mismatchListener = availability
        // Reparses the stored table with the debugger flag off, so this listener receives a result
        // right away.
        parseVersionSupport(lastConfig, false)
    }

    fun getVersionFor(adSdk: AdSdk): String {
        // Falls back to the enum's own version when the SDK was not recorded.
        return sdkVersions.getOrElse(adSdk) { adSdk.version }
    }

    fun putVersion(adSdk: AdSdk, version: String) {
        sdkVersions[adSdk] = version
    }
}
