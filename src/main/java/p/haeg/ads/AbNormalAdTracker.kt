/*
 * Records the lifecycle of one fullscreen ad in an AbNormalAd record and sends it in the
 * background. startTracking decides whether tracking applies and creates the record.
 * createListeners then maps each ad event to a handler that updates fields of that record and
 * calls sendAbNormalAd. After every update the whole record is sent again once it has both an
 * impression id and a display time, so events that arrive in any order still end in a complete
 * report. release drops the listener list.
 */
package p.haeg.ads

import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.features.abnormalads.AbNormalAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AbNormalAdTracker(
    private val adFormat: AdFormat
) : AdLifecycle, Disposable {

    private lateinit var abNormalAd: AbNormalAd
    private var trackerListeners = mutableListOf<EventBusParams<*>>()

    /**
     * Returns this tracker only when analytics is enabled, AdQualityManager is not idle and the
     * format is interstitial, rewarded or rewarded interstitial. Any other case returns null and
     * never creates the record, so the handlers below may only run after a non-null result.
     */
    fun startTracking(): Disposable? {
        var result: Disposable? = null
        val isFeatureEnabled = AdConfigManager.getInstance().isAnalyticsEnabled()
        if (isFeatureEnabled && !AdQualityManager.isIdle()) {
            result = when (adFormat) {
                AdFormat.INTERSTITIAL,
                AdFormat.REWARDED,
                AdFormat.REWARDED_INTERSTITIAL -> this
                else -> null
            }
            if (result != null) {
                abNormalAd = AbNormalAd(DeviceInfo.uuid.toString())
            }
        }
        return result
    }

    private fun sendAbNormalAd() {
        abNormalAd.let {
            // Both fields gate sending: onParamsReady sets imp_id and onAdDisplayed sets
            // display_time, so nothing is sent until both have happened, and each later send
            // carries the full updated record.
            if ((it.imp_id?.isNotEmpty() == true) && (it.display_time > 0)) {
                AppSession.coroutineScope.launch(Dispatchers.IO) {
                    AbNormalAdSender.getInstance().send(abNormalAd)
                }
            }
        }
    }

    fun onAdDisplayed(any: Any?) {
        abNormalAd.display_time = System.currentTimeMillis()
        sendAbNormalAd()
    }

    fun onAdClosed(any: Any?) {
        // A close that follows a block is ignored, so a blocked record keeps its block fields and
        // gets no end_time or closed flag.
        if (abNormalAd.blocked) {
            return
        }
        abNormalAd.end_time = System.currentTimeMillis()
        abNormalAd.closed = true
        sendAbNormalAd()
    }

    fun onAdClicked(any: Any?) {
        abNormalAd.let { it.clicks += 1 }
        abNormalAd.clicked = true
        sendAbNormalAd()
    }

    fun onAdBlocked(adBlockReasons: Array<AdBlockReason>?) {
        if (adBlockReasons == null) {
            return
        }
        abNormalAd.block_time = System.currentTimeMillis()
        abNormalAd.blocked = true
        // A null reasons array returns early without marking the record blocked. Codes are
        // collected into a set, so a repeated block reason is stored once.
        abNormalAd.blocked_triggers = adBlockReasons.map { it.code }.toHashSet()
        sendAbNormalAd()
    }

    fun onParamsReady(fe1: AdRequestData?) {
        fe1?.let {
            abNormalAd.apply {
                imp_id = it.requestUuid.toString()
                creative_id = fe1.customCid
                // A missing unit id becomes an empty string, and a missing format config gives a
                // format class of -1.
                unit_id = it.adUnitId ?: ""
                ad_format = it.parentAdFormat.id
                ad_format_class = it.adFormatConfig?.typeCode ?: -1
                ad_network = it.mediationNetwork.id.toInt()
                ad_network_ver =
                    AdConfigManager.getInstance().getAdapterVersion(it.mediationNetwork)
            }
            sendAbNormalAd()
        }
    }

    fun setAdType(m: AdCreativeType?) {
        if (m == null || m == AdCreativeType.UNKNOWN) return
        abNormalAd.ad_type = m.value
        sendAbNormalAd()
    }

    fun setPlayerDuration(l: Long?) {
        if (l == null) return
        // Only positive durations are stored; zero or a negative value leaves the record unchanged
        // and sends nothing.
        if (l > 0) {
            abNormalAd.video_duration = l
            sendAbNormalAd()
        }
    }

    override fun getListeners(): List<EventBusParams<*>> = trackerListeners

    override fun createListeners() {
        trackerListeners = mutableListOf(
            EventBusParams(AdEvent.ON_AD_DISPLAYED, this::onAdDisplayed),
            EventBusParams(AdEvent.ON_AD_CLICKED, this::onAdClicked),
            EventBusParams(AdEvent.ON_AD_CLOSED, this::onAdClosed),
            EventBusParams(AdEvent.ON_AD_TYPE_EXTRACTED, this::setAdType),
            EventBusParams(AdEvent.ON_AD_BLOCKED, this::onAdBlocked),
            EventBusParams(AdEvent.ON_PARAMS_READY, this::onParamsReady),
            EventBusParams(AdEvent.ON_PLAYER_DURATION_READY, this::setPlayerDuration)
        )
    }

    override fun release() {
        trackerListeners.clear()
    }
}
