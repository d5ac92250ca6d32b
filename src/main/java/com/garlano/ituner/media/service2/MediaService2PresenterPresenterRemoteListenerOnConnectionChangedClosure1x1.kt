/*
 * Shows the player as IDLE with no error and focus held, keeping the native player's current
 * position and duration. Position and duration are read in the invoking context. The view update
 * runs in a coroutine launched on the view dispatcher.
 */
package com.garlano.ituner.media.service2

import com.garlano.ituner.media.service2.state.ErrorState
import com.garlano.ituner.media.service2.state.PlayerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MediaService2PresenterPresenterRemoteListenerOnConnectionChangedClosure1x1(
    private val presenter: MediaService2Presenter,
    private val isFavorite: Boolean,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val currentPosition = presenter.nativePlayer.currentPosition
        val duration = presenter.nativePlayer.duration

        // The view is updated on the view dispatcher, inside the calling scope
        scope.launch(VIEW_DISPATCHER) {
            // Focus is fixed at true even though the state is IDLE, unlike the play/pause handler,
            // which ties focus to playback. Queue flags and the current playable are read when the
            // launched coroutine runs.
            presenter.view.updateView(
                state = PlayerState.IDLE,
                currentPosition = currentPosition,
                hasPrevious = presenter.queueManager.hasPrevious,
                hasNext = presenter.queueManager.hasNext,
                playable = presenter.currentPlayable,
                isFavorite = isFavorite,
                duration = duration,
                null,
                errorState = ErrorState.NONE,
                hasFocus = true
            )
        }
    }
}
