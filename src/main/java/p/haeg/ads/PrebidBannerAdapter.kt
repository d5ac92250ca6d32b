/*
 * Adapts Prebid banner ads. Construction attaches the verified ad. Player configs and the config
 * factory come from a PlayerConfigProvider2 helper, which destroy releases. createVastDelegate
 * wraps the ad container and the mediation ad in PrebidBannerAdData, and extractJson reads the
 * JSON from that delegate's errorInfo ref. createAdObject looks for the banner's WebView in the
 * view hierarchy, falls back to an async search, and passes the result to blockDetector.
 */
package p.haeg.ads

import android.view.ViewGroup
import android.webkit.WebView
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject

class PrebidBannerAdapter(params: AdLoadParams) : BaseAdAdapter(
    params,
    AdAdapterConfig2(
        FeaturesParams(
            params.getEventBus(),
            params.getCoroutineScope(),
            AdSdk.PREBID,
            AdFormat.BANNER
        )
    )
), PlayerConfigProvider {

    /**
     * Holds the config that getPlayerConfig and getConfigFactory read; resetConfig releases it.
     */
    private val bannerHelper = PlayerConfigProvider2(params)

    init {
        attachVerifiedAd(params.adObject, params.eventsBridge, null)
    }

    override fun getPlayerConfig(markupType: MarkupType, owner: PlayerConfigOwner?): RefPlayerConfigBase? =
        bannerHelper.getPlayerConfig(markupType, owner)

    override fun destroy() {
        super.destroy()
        // Releases the helper only after the base class has finished its own teardown.
        resetConfig()
    }

    override fun createVastDelegate(ad: Any?, metadata: AdMetadata?) {
        // Becomes null when there is no ad container; the cast throws if mediationAd is not a
        // PrebidAdBase.
        adAdapter = adLoadParams.getAdContainer()?.let {
            PrebidBannerAdData(it, adLoadParams.mediationAd as PrebidAdBase, metadata, AdCreativeType2.NATIVE_BANNER_AD)
        }
    }

    override fun extractJson(ad: Any): JSONObject? {
        // The !! throws if adAdapter is still null, for example when no container was available; a
        // ref that is not a JSONObject gives null.
        return adAdapter!!.errorInfo?.ref as? JSONObject
    }

    override fun createAdObject(adView: Any?, md: String?): Any? {
        // If adView is not a ViewGroup the search gets null and the fallback runs.
        WebViewUtils.findWebView(adView as? ViewGroup)?.run {
            blockDetector.attachView(this)
        } ?: run {
            MibeFenLogger.reportWarningFlag(
                "Can not get Webview from Banner's View hierarchy for PrebidGamBannerJsonAdNetwork, will try to get with reflections!",
                true
            )

            // The fallback runs only when webViewConfig is non-null; otherwise no view is
            // attached.
            getConfigFactory().webViewConfig?.run {
                ObjectSearch.findViewAsync(
                    AdObjectType.PREBID_GAM_BANNER_JSON_WEBVIEW,
                    WebView::class.java,
                    AdObjectResolver.INSTANCE.resolveObject(adLoadParams),
                    jsonMD
                ) { webView ->
                    blockDetector.attachView(webView)
                    // A null webView has already been passed to attachView before this report.
                    if (webView == null) {
                        MibeFenLogger.reportSevereFlag(
                            "Can not get Webview with reflections MD[$jsonMD] for PrebidGamBannerJsonAdNetwork!",
                            true
                        )
                    }
                }
            }
        }
        // Returns adView unchanged, whatever the WebView search found; the async search may finish
        // after this return.
        return adView
    }

    override fun extractAdData(ad: Any?): Any? {
        // Always null, whatever the ad.
        return null
    }

    override fun getConfigFactory(): PrebidConfig = bannerHelper.configFactory

    fun resetConfig() {
        bannerHelper.release()
    }

}
