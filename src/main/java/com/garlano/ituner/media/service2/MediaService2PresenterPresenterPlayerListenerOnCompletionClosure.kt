/*
 * Handles end of playback. With no current playable it only shows an IDLE view with zero position
 * and duration. Otherwise it reports a successful end to statistics and games, then branches. A
 * radio unsubscribes metadata and tries its next stream. A podcast episode advances the queue,
 * playing the next item or finishing playback when none is left.
 */
package com.garlano.ituner.media.service2

import com.garlano.ituner.media.service2.state.ErrorState
import com.garlano.ituner.media.service2.state.PlayerState
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode
import com.garlano.mytuner.dataprovider.db.objects.Radio
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MediaService2PresenterPresenterPlayerListenerOnCompletionClosure(
    private val presenter: MediaService2Presenter,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        if (presenter.currentPlayable == null) {
            scope.launch(VIEW_DISPATCHER) {
                presenter.view.updateView(
                    PlayerState.IDLE,
                    0, presenter.queueManager.hasPrevious, presenter.queueManager.hasNext,
                    presenter.currentPlayable, false, 0, null, ErrorState.NONE, false
                )
            }
            // Skips the success reports, which need a finished playable.
            return
        }

        // Reported for any playable, including types that are neither Radio nor PodcastEpisode and
        // get no further action.
        presenter.radioStatisticsRepository.reportPlayableEndWithSuccess()
        presenter.gamesReportPlayEnded(false)

        // Radios move on to their next stream, podcast episodes to the next queue item
        val playable = presenter.currentPlayable
        if (playable is Radio) {
            presenter.unsubscribeMetadataEvents()
            presenter.tryNextStream()
        }
        else if (playable is PodcastEpisode) {
            val next = presenter.queueManager.skipToNext()
            if (next != null) {
                presenter.prepareAndPlay(next, null, null)
            }
            else {
                // Reached when skipToNext returns null, meaning the queue has no further item.
                presenter.onPlaybackFinished()
            }
        }

    }
}
