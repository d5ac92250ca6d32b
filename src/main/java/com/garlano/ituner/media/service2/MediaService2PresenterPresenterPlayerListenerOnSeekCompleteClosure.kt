/*
 * Reports a finished seek to the view in the caller's context, with the error cleared. The state,
 * position, duration, favorite flag and focus flag all come from its creator. Only the queue flags
 * and current playable are read from the presenter when it is invoked.
 */
package com.garlano.ituner.media.service2

import com.garlano.ituner.media.service2.state.ErrorState
import com.garlano.ituner.media.service2.state.PlayerState
import kotlinx.coroutines.CoroutineScope

internal class MediaService2PresenterPresenterPlayerListenerOnSeekCompleteClosure(
    private val presenter: MediaService2Presenter,
    private val state: PlayerState,
    private val currentPosition: Long,
    private val isFavorite: Boolean,
    private val duration: Long,
    private val shouldForegroundBeKept: Boolean,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The given state is passed through unchanged, so this update keeps whatever playing or
        // paused state the creator captured.
        presenter.view.updateView(
            state = state,
            currentPosition = currentPosition,
            hasPrevious = presenter.queueManager.hasPrevious,
            hasNext = presenter.queueManager.hasNext,
            playable = presenter.currentPlayable,
            isFavorite = isFavorite,
            duration = duration,
            null,
            errorState = ErrorState.NONE,
            hasFocus = shouldForegroundBeKept
        )
    }
}
