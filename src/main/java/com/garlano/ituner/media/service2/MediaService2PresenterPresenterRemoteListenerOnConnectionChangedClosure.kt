/*
 * Reacts to a remote connection change: on connect it stops metadata subscriptions, and when there
 * is a current playable and playback should continue, it launches a follow-up closure on
 * NATIVE_PLAYER_DISPATCHER.
 */
package com.garlano.ituner.media.service2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MediaService2PresenterPresenterRemoteListenerOnConnectionChangedClosure(
    private val presenter: MediaService2Presenter,
    private val isConnected: Boolean,
    private val continuePlaying: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val hasPlayable = presenter.currentPlayable != null
        // The favorite flag is computed here, before the launch, and passed into the follow-up
        // closure.
        val isFavorite = presenter.isFavorite(presenter.currentPlayable)

        if (isConnected) {
            presenter.unsubscribeMetadataEvents()
        }

        // The launch is not joined, so invoke returns before the follow-up closure runs.
        if (hasPlayable && continuePlaying) {
            scope.launch(
                NATIVE_PLAYER_DISPATCHER,
                block = MediaService2PresenterPresenterRemoteListenerOnConnectionChangedClosure1x1(presenter, isFavorite)
            )
        }
    }
}
