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
            h.eventBus, h.coroutineScope, AdSdk.PREBID, AdFormat.REWARDED,
            "com.google.android.gms.ads.AdActivity",
            audioTrackMuter = AudioTrackMuter(
                PlayerParams(
                    AdSdk.GAM, AdFormat.REWARDED, MarkupType.VAST,
                    h.coroutineScope,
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
        initAd(h.adInstance, h.adListener, null)
    }

    override fun getPlayerConfig(l: MarkupType, owner: PlayerConfigOwner): RefPlayerConfigBase? {
        return adapter.getPlayerConfig(l, owner)
    }

    override fun onLoad() {
        super.onLoad()
        startAdapter()
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun onAdLoaded(adObject: Any?) {
        val resolvedObject = AdObjectResolver.resolveObject(featuresParams)
        super.onAdLoaded(resolvedObject)

        val config = getConfigFactory().getGenericConfig()
        config?.let {
            val md = it.vastMD
            val handler = webViewListener
            ObjectSearch.findViewAsync(
                AdObjectType.PREBID_GAM_REWARDED_VAST_WEBVIEW,
                WebView::class.java, adObject, md
            ) { view -> handler.handle(view) }
        }
    }

    override fun prepareAdWrapper(adObject: Any?, adMetadata: AdMetadata?) {
        val adInfo = featuresParams.adInfo
        adWrapper = if (adInfo != null) {
            AdWrapper(
                adInfo,
                featuresParams.adBase as PrebidAdBase,
                adMetadata,
                AdFormatClass.REWARDED_AD_VAST
            )
        } else {
            null
        }
    }

    override fun onAdDisplayed(adObject: Any?) {
        setCreativeType(featuresParams.adContainer.type)
        eventBus.publish(AdEvent.ON_AD_DISPLAYED, adObject)
        val resolvedActivityObject = if (adObject is Activity) adObject else getCurrentActivity()
        adWrapper!!.getCreativeId(resolvedActivityObject)
        eventBus.publish(AdEvent.ON_AD_ACTIVITY_DISPLAYED, resolvedActivityObject)
        startPlayerPolling(resolvedActivityObject)
    }

    private fun startPlayerPolling(b: Activity?) {
        if (b == null) return
        getConfigFactory().dynamicPoller?.let {
            DynamicPoller.factory.startPolling(
                CoroutineConfig(
                    it.initialDelayMS, it.timeoutMS, it.delayMultiplayer,
                    featuresParams.coroutineScope, PrebidRewardedVastAdapter::class.java.name,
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
        adapter.startAdapter()
    }
}
