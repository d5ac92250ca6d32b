/*
 * Pauses the native player and pushes a PAUSED state to the view, using the playable and favorite
 * flag captured when the closure was built, plus the queue's previous and next flags read at
 * update time.
 */
package com.garlano.ituner.media.service2

import com.garlano.ituner.media.service2.state.ErrorState
import com.garlano.ituner.media.service2.state.PlayerState
import com.garlano.mytuner.dataprovider.db.objects.Playable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MediaService2PresenterPauseClosure1x1(
    private val presenter: MediaService2Presenter,
    private val playable: Playable?,
    private val isFavorite: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val currentPosition: Long
        val duration: Long

        // Position and duration are read before pause() and held in vals, so the view coroutine
        // shows these captured values even if the player state changes before it runs.
        currentPosition = presenter.nativePlayer.currentPosition
        duration = presenter.nativePlayer.duration
        presenter.nativePlayer.pause()
        // The view update is launched on VIEW_DISPATCHER and not joined, so invoke returns as soon
        // as the player is paused.
        scope.launch(VIEW_DISPATCHER) {
            presenter.view.updateView(
                PlayerState.PAUSED,
                currentPosition,
                presenter.queueManager.hasPrevious,
                presenter.queueManager.hasNext,
                playable,
                isFavorite,
                duration,
                null,
                ErrorState.NONE,
                false
            )
        }
    }
}
