/*
 * Reports a play/pause change to the view. Player position, duration and the foreground decision
 * are read first in the invoking context. A coroutine launched on the view dispatcher then sends
 * them with PLAYING or PAUSED and no error.
 */
package com.garlano.ituner.media.service2

import com.garlano.ituner.media.service2.state.ErrorState
import com.garlano.ituner.media.service2.state.PlayerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MediaService2PresenterPresenterPlayerListenerOnPlayPauseChangedClosure(
    private val presenter: MediaService2Presenter,
    private val isPlaying: Boolean,
    private val isFavorite: Boolean,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Read before launching, so the view gets the values from this moment rather than from
        // when the view coroutine runs.
        val currentPosition = presenter.nativePlayer.currentPosition
        val duration = presenter.nativePlayer.duration
        val shouldKeepForeground = presenter.onFocusChanged.shouldKeepForeground()

        // The view is updated on the view dispatcher, inside the calling scope
        scope.launch(VIEW_DISPATCHER) {
            val newState = if (isPlaying) PlayerState.PLAYING else PlayerState.PAUSED
            // Queue flags and the current playable are read inside the launched coroutine, at run
            // time. Focus is forced true while playing; when paused it follows
            // shouldKeepForeground, so isPlaying=false with shouldKeepForeground()=false reports
            // no focus.
            presenter.view.updateView(
                state = newState,
                currentPosition = currentPosition,
                hasPrevious = presenter.queueManager.hasPrevious,
                hasNext = presenter.queueManager.hasNext,
                playable = presenter.currentPlayable,
                isFavorite = isFavorite,
                duration = duration,
                null,
                errorState = ErrorState.NONE,
                hasFocus = if (isPlaying) true else shouldKeepForeground
            )
        }
    }
}
