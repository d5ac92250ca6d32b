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
    AdDisplayTracker(
        AdDisplayConfig(
            params.context(),
            params.coroutineScope(),
            AdSdk.PREBID,
            AdFormat.BANNER
        )
    )
), PlayerConfigProvider {

    private val bannerHelper = PrebidBannerHelper(params)

    init {
        initAdData(params.adObject(), params.adRequest(), null)
    }

    override fun getPlayerConfig(markupType: MarkupType, owner: PlayerConfigOwner?): RefPlayerConfigBase? =
        bannerHelper.playerConfig(markupType, owner)

    override fun destroy() {
        super.destroy()
        resetConfig()
    }

    override fun createAdWrapper(ad: Any?, metadata: AdMetadata?) {
        adWrapper = loadParams.adContainer()?.let {
            PrebidAdWrapper(it, loadParams.adData() as PrebidAdData, metadata, AdCreativeType2.NATIVE_BANNER_AD)
        }
    }

    override fun getAdJson(ad: Any?): JSONObject? {
        return adWrapper!!.responseData()?.content() as? JSONObject
    }

    override fun attachWebView(adView: Any?, md: String?): Any? {
        ViewHierarchyUtils.findWebView(adView as? ViewGroup)?.run {
            webViewTracker.onWebViewFound(this)
        } ?: run {
            MibeFenLogger.reportWarningFlag(
                "Can not get Webview from Banner's View hierarchy for PrebidGamBannerJsonAdNetwork, will try to get with reflections!",
                true
            )

            getPrebidConfig().genericDetails()?.run {
                ObjectSearch.searchAsync(
                    SearchTarget.PREBID_GAM_BANNER_JSON_WEBVIEW,
                    WebView::class.java,
                    AdObjectResolver.instance.resolve(loadParams),
                    jsonMD
                ) { webView ->
                    webViewTracker.onWebViewFound(webView)
                    if (webView == null) {
                        MibeFenLogger.reportSevereFlag(
                            "Can not get Webview with reflections MD[$jsonMD] for PrebidGamBannerJsonAdNetwork!",
                            true
                        )
                    }
                }
            }
        }
        return adView
    }

    override fun extractAdObject(ad: Any?): Any? {
        return null
    }

    override fun getPrebidConfig(): PrebidConfig = bannerHelper.prebidConfig()

    fun resetConfig() {
        bannerHelper.reset()
    }

}
