/*
 * Finds an AudioTrack reachable from an ad provider object and sets its volume to zero. attachAd
 * passes non-null provider data to startPolling. startPolling first checks the gating conditions,
 * then replaces any running poller with a new DynamicPoller. That poller repeatedly runs a
 * reflective object search and hands each outcome to a callback that logs it and mutes a found
 * track. The poller field is the only shared state, and destroy stops and clears it.
 */
package p.haeg.ads

import android.media.AudioTrack
import p.haeg.ads.MibeFenLogger.logInfo
import p.haeg.ads.MibeFenLogger.reportFlag
import p.haeg.ads.MibeFenLogger.reportSevereFlag
import p.haeg.ads.MibeFenLogger.reportThrowable
import p.haeg.ads.MibeFenLogger.reportWarningFlag

import java.util.concurrent.TimeUnit

class AudioTrackMuter internal constructor(private val playerContext: PlayerParams) :
    PlayerConfigHolder(playerContext), AdRefreshCallback {
        /**
         * Holds the active poller so that a restart or destroy can stop it; it is null when none
         * has been started or after destroy.
         */
        private var poller: DynamicPoller<AudioTrack>? = null

    override fun destroy() {
        poller?.stopPolling()
        poller = null
    }

    fun startPolling(from: Any?) {
        if (isMutingBlocked()) return
        logPollerStart(from)
        // Stops the earlier poller before the field is overwritten, so it is not left running
        // without a reference.
        poller?.stopPolling()
        // The timeout is configured in seconds and converted here, so 5 becomes 5000 ms; the
        // initial delay and multiplier are passed unchanged.
        poller = DynamicPoller.startPolling(
            CoroutineConfig(
                config.audioTrackInitialDelay,
                TimeUnit.SECONDS.toMillis(config.audioTrackTimeout),
                config.audioTrackDelayMultiplayer,
                playerContext.coroutineScope,
                playerContext.playerExtractorDispatcher,
                playerContext.callbackDispatcher,
                playerContext.sharedPrefKeyForStats,
                playerContext.sharedPrefKeyForStats
            ),
            todo = {
                ObjectSearch.findView(
                    playerContext.reflectionId,
                    AudioTrack::class.java,
                    from,
                    config.audioTrackMD
                )
            },
            result = {
                logExtractionResult(it)
                it?.let {
                    // A failing setVolume is reported instead of thrown, so the error does not
                    // leave the poller's result callback.
                    try {
                        it.setVolume(0f)
                        logInfo("Muted AudioTrack!")
                    } catch (t: Throwable) {
                        reportThrowable(t)
                    }
                }
            },
        )
    }

    /**
     * A non-null result is logged as a normal flag, and a null search result as a severe flag.
     */
    private fun <T> logExtractionResult(result: T?) {
        result?.let {
            reportFlag("AudioTrek result[$it]", true)
        } ?: run {
            reportSevereFlag("Can not extract AudioTrack", true)
        }
    }

    /**
     * Null provider data starts nothing, and the callback is not used here.
     */
    override fun attachAd(providerData: Any?, callback: AdEventCallback) {
        providerData?.let {
            startPolling(it)
        }
    }

    private fun logPollerStart(from: Any?) {
        reportWarningFlag("AudioTrackExtractor with dynamic poller started $config \n\t from[$from]", true)
    }

    /**
     * The global mute switch is checked first, so when both conditions hold only its warning is
     * logged. A zero or positive audioTrackMD lets polling start and is passed to the search.
     */
    private fun isMutingBlocked(): Boolean {
        return when {
            !AdMuteHelper.isMuteEnabled() -> {
                reportWarningFlag("Player muter is disabled for ${playerContext.adSdk}!", true)
                true
            }

            config.audioTrackMD < 0 -> {
                reportWarningFlag("AudioTrackExtractor: audioTrackMD is [${config.audioTrackMD}] so not starting extractor!", true)
                true
            }

            else -> false
        }
    }

}
