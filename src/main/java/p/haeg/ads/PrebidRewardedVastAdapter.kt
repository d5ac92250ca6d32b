/*
 * Adapts a Prebid rewarded VAST ad to the fullscreen base flow. The constructor configures Prebid
 * rewarded features with an audio-track muter for the GAM VAST player, and init attaches the ad
 * object and its event bridge. Player and config lookups go to the PlayerConfigProvider2 held in
 * adapter, which onLoad refreshes. After load the adapter searches for the ad's WebView. After
 * display it publishes the display events and polls the activity for the player view, publishing
 * whatever it finds.
 */
package p.haeg.ads

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

internal class PrebidRewardedVastAdapter(h: AdLoadParams) : BaseFullscreenAd(
    h,
    AdAdapterConfig2(
        FeaturesParams(
            h.callbacks, h.scope, AdSdk.PREBID, AdFormat.REWARDED,
            "com.google.android.gms.ads.AdActivity",
            playerMuter = AudioTrackMuter(
                PlayerParams(
                    AdSdk.GAM, AdFormat.REWARDED, MarkupType.VAST,
                    h.scope,
                    AdObjectType.GAM_PREBID_REWARDED_VAST_AUDIO_TRACK,
                    Dispatchers.Default,
                    Dispatchers.Main,
                    AdObjectType.GAM_PREBID_REWARDED_VAST_AUDIO_TRACK.toString(),
                    PlayerConfigOwner.PREBID
                )
            )
        )
    )
), PlayerConfigProvider {

    val adapter = PlayerConfigProvider2(h)

    init {
        attachAd(h.adObject, h.eventsBridge, null)
    }

    override fun getPlayerConfig(l: MarkupType, owner: PlayerConfigOwner): RefPlayerConfigBase? {
        return adapter.getPlayerConfig(l, owner)
    }

    fun onLoad() {
        startAdapter()
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun onAdLoaded(adObject: Any?) {
        val resolvedObject = AdObjectResolver.INSTANCE.resolveObject(adLoadParams)
        // The base class receives the resolved object, while the WebView search below still runs
        // on the raw adObject argument. That search only starts when a WebView config exists.
        super.onAdLoaded(resolvedObject)

        val config = getConfigFactory().webViewConfig
        config?.let {
            val md = it.vastMD
            val handler = stateTracker
            ObjectSearch.findViewAsync(
                AdObjectType.PREBID_GAM_REWARDED_VAST_WEBVIEW,
                WebView::class.java, adObject, md
            ) { view -> handler.attachView(view) }
        }
    }

    override fun bindAd(adObject: Any?, adMetadata: AdMetadata?) {
        val adInfo = adLoadParams.getAdContainer()
        // Without an ad container adWrapper stays null, and onAdDisplayed depends on this method
        // having set it.
        adWrapper = if (adInfo != null) {
            PrebidBannerAdData(
                adInfo,
                adLoadParams.mediationAd as PrebidAdBase,
                adMetadata,
                AdCreativeType2.REWARDED_AD_VAST
            )
        } else {
            null
        }
    }

    override fun onAdDisplayed(adObject: Any?) {
        adWrapper!!.onAdLoaded(adLoadParams.adObject)
        eventBus.publish(AdEvent.ON_AD_DISPLAYED, adObject)
        // An Activity passed with the event is used directly. Any other object falls back to the
        // current activity, which may be null, and a null activity skips polling.
        val resolvedActivityObject = if (adObject is Activity) adObject else ReflectionUtils.getCurrentActivity()
        adWrapper!!.getAdKey(resolvedActivityObject)
        eventBus.publish(AdEvent.ON_AD_ACTIVITY_DISPLAYED, resolvedActivityObject)
        startPlayerPolling(resolvedActivityObject)
    }

    private fun startPlayerPolling(b: Activity?) {
        if (b == null) return
        // Without a poller config no polling happens. The finder looks up the player view in the
        // activity by the package keys from the VAST player config, and only non-null results are
        // published as player data.
        getConfigFactory().dynamicPoller?.let {
            DynamicPoller.factory.startPolling(
                CoroutineConfig(
                    it.initialDelayMS, it.timeoutMS, it.delayMultiplayer,
                    adLoadParams.scope, PrebidRewardedVastAdapter::class.java.name,
                    "Google Prebid Exoplayer DynamicPoller"
                ), {
                    val packageKeys = getPlayerConfig(MarkupType.VAST, PlayerConfigOwner.PREBID)
                    ViewFinder.findViewByPackage(b, packageKeys?.playerViewPackageKeys?.toTypedArray())
                },
                { if (it != null) eventBus.publish(AdEvent.ON_AD_PLAYER_DATA_READY, it) }
            )
        }
    }

    override fun getConfigFactory(): PrebidConfig {
        return adapter.getConfigFactory()
    }

    fun startAdapter() {
        adapter.refresh()
    }
}
