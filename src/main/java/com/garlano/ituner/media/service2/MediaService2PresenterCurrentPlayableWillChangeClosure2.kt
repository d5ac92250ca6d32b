/*
 * Handles an upcoming playable change: if playback was active, it reports a successful end, sends
 * the last received metadata as a song event and stops metadata subscriptions, then resets volume
 * state in every case.
 */
package com.garlano.ituner.media.service2

import kotlinx.coroutines.CoroutineScope

internal class MediaService2PresenterCurrentPlayableWillChangeClosure2(
    private val playerWasPlaying: Boolean,
    private val presenter: MediaService2Presenter
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (playerWasPlaying) {
            presenter.radioStatisticsRepository.reportPlayableEndWithSuccess()
            presenter.sendAppSongEvent(presenter.lastReceivedMetadata, true)
            presenter.unsubscribeMetadataEvents()
        }

        presenter.resetVolumeState()
    }
}
