/*
 * Resumes a stream that is already loaded. resumePlayer launches it on the player dispatcher, with
 * isLiveFeed set for radios. Live local playback first shows CONNECTING and seeks before calling
 * play().
 */
package com.garlano.ituner.media.service2

import com.garlano.ituner.media.service2.state.ErrorState
import com.garlano.ituner.media.service2.state.PlayerState
import com.garlano.mytuner.dataprovider.db.objects.Playable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MediaService2PresenterResumePlayerClosure(
    private val isLiveFeed: Boolean,
    private val presenter: MediaService2Presenter,
    private val playable: Playable?,
    private val isFavorite: Boolean
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Live feeds on the local player restart from the live edge
        if (isLiveFeed && presenter.nativePlayer.isUsingLocalPlayer) {
            // CONNECTING is shown with zero position and duration and with focus set. It is posted
            // on the view dispatcher.
            scope.launch(VIEW_DISPATCHER) {
                presenter.view.updateView(
                    state = PlayerState.CONNECTING,
                    currentPosition = 0,
                    hasPrevious = presenter.queueManager.hasPrevious,
                    hasNext = presenter.queueManager.hasNext,
                    playable = playable,
                    isFavorite = isFavorite,
                    duration = 0,
                    metadata = null,
                    errorState = ErrorState.NONE,
                    hasFocus = true
                )
            }
            presenter.nativePlayer.seekToDefaultPosition()
        }
        presenter.nativePlayer.play()

        // Only non-live items run onPlaySuccess here, on IO. For live feeds this closure starts no
        // metadata or tracking.
        scope.launch(BACKGROUND_DISPATCHER) {
            if (!isLiveFeed) {
                presenter.onPlaySuccess(playable)
            }
        }
    }
}
