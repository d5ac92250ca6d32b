/*
 * Turns a buffering change into a view update. Player state, position and duration are sampled on
 * the calling context, together with the focus-based foreground flag. The view is then updated on
 * VIEW_DISPATCHER.
 */
package com.garlano.ituner.media.service2

import com.garlano.ituner.media.service2.state.ErrorState
import com.garlano.ituner.media.service2.state.PlayerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MediaService2PresenterPresenterPlayerListenerOnBufferingChangedClosure(
    private val presenter: MediaService2Presenter,
    private val isBuffering: Boolean,
    private val isFavorite: Boolean,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Sampled before launching, so the view coroutine only uses captured values and never
        // reads nativePlayer itself.
        val isPlaying = presenter.nativePlayer.isPlaying
        val position = presenter.nativePlayer.currentPosition
        val duration = presenter.nativePlayer.duration

        val shouldKeepForeground = presenter.onFocusChanged.shouldKeepForeground()

        scope.launch(VIEW_DISPATCHER) {
            val state: PlayerState
            // Buffering wins, so a player reporting isPlaying while buffering still shows
            // CONNECTING.
            if (isBuffering) {
                state = PlayerState.CONNECTING
            } else if (isPlaying) {
                state = PlayerState.PLAYING
            } else {
                state = PlayerState.PAUSED
            }

            // The last argument keeps foreground while playing; when paused or buffering it defers
            // to the focus state computed before launch.
            presenter.view.updateView(
                state, position,
                presenter.queueManager.hasPrevious,
                presenter.queueManager.hasNext,
                presenter.currentPlayable,
                isFavorite, duration, null, ErrorState.NONE,
                if (isPlaying) true else shouldKeepForeground,
            )
        }
    }
}
