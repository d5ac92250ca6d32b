/*
 * Shows a CONNECTING state in the view with zero position and duration, the presenter's current
 * playable and the given favorite flag; the native player itself is not touched.
 */
package com.garlano.ituner.media.service2

import com.garlano.ituner.media.service2.state.ErrorState
import com.garlano.ituner.media.service2.state.PlayerState
import kotlinx.coroutines.CoroutineScope

internal class MediaService2PresenterPlayClosure1x1(
    private val presenter: MediaService2Presenter,
    private val isFavorite: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val currentPosition: Long
        val duration: Long

        // Nothing has started playing yet, so both values are sent to the view as 0.
        currentPosition = 0
        duration = 0
        // Unlike the pause closure, this updates the view directly on whichever dispatcher invokes
        // the closure, rather than launching onto VIEW_DISPATCHER.
        presenter.view.updateView(
            PlayerState.CONNECTING,
            currentPosition,
            presenter.queueManager.hasPrevious,
            presenter.queueManager.hasNext,
            presenter.currentPlayable,
            isFavorite,
            duration,
            null,
            ErrorState.NONE,
            true
        )
    }
}
