/*
 * Shows the STOPPED snapshot after stop(), with zero position and duration, no metadata and no
 * focus, since runPostStreamTasks has already released focus.
 */
package com.garlano.ituner.media.service2

import com.garlano.ituner.media.service2.state.ErrorState
import com.garlano.ituner.media.service2.state.PlayerState
import kotlinx.coroutines.CoroutineScope

internal class MediaService2PresenterStopClosure1x2(
    private val presenter: MediaService2Presenter,
    private val isFavorite: Boolean
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        presenter.view.updateView(
            state = PlayerState.STOPPED,
            currentPosition = 0,
            hasPrevious = presenter.queueManager.hasPrevious,
            hasNext = presenter.queueManager.hasNext,
            playable = presenter.currentPlayable,
            isFavorite = isFavorite,
            duration = 0,
            metadata = null,
            errorState = ErrorState.NONE,
            hasFocus = false
        )
    }
}
