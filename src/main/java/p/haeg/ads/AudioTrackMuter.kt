package p.haeg.ads

import android.media.AudioTrack

import java.util.concurrent.TimeUnit

class AudioTrackMuter internal constructor(private val playerContext: PlayerParams) :
    PlayerConfigHolder(playerContext), AdRefreshCallback {
        private var poller: DynamicPoller<AudioTrack>? = null

    override fun destroy() {
        poller?.stopPolling()
        poller = null
    }

    fun startPolling(from: Any?) {
        if (isMutingBlocked()) return
        logPollerStart(from)
        poller = DynamicPoller.factory.create(
            CoroutineConfig(
                initialDelay = config.audioTrackInitialDelay,
                timeout = TimeUnit.SECONDS.toMillis(config.audioTrackTimeout),
                pollIntervalMultiplayer = config.audioTrackDelayMultiplayer,
                coroutineScope = playerContext.coroutineScope,
                extractDispatcher = playerContext.playerExtractorDispatcher,
                callbackDispatcher = playerContext.callbackDispatcher,
                failureReportPrefKey = playerContext.sharedPrefKeyForStats,
                successReportPrefKey = playerContext.sharedPrefKeyForStats
            ),
            extractionAction = {
                findViewWithOptions(
                    playerContext.reflectionId,
                    AudioTrack::class.java,
                    from,
                    config.audioTrackMD,
                    config.deepSearch
                )
            },
            onSuccess = {
                logExtractionResult(it)
                it?.let {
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

    private fun <T> logExtractionResult(result: T?) {
        result?.let {
            reportFlag("AudioTrek result[$it]")
        } ?: run {
            reportSevereFlag("Can not extract AudioTrack")
        }
    }

    override fun attachAd(providerData: Any?, callback: AdEventCallback) {
        providerData?.let {
            startPolling(it)
        }
    }

    private fun logPollerStart(from: Any?) {
        reportWarningFlag("AudioTrackExtractor with dynamic poller started $config \n\t from[$from]")
    }

    private fun isMutingBlocked(): Boolean {
        return when {
            !AdMuteHelper.isMuteEnabled() -> {
                reportWarningFlag("Player muter is disabled for ${playerContext.adSdk}!")
                true
            }

            config.audioTrackMD < 0 -> {
                reportWarningFlag("AudioTrackExtractor: audioTrackMD is [${config.audioTrackMD}] so not starting extractor!")
                true
            }

            else -> false
        }
    }

}
