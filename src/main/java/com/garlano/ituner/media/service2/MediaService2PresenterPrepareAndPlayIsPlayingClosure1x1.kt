/*
 * Returns the native player's isPlaying flag as a suspend block, so callers can read it on
 * whichever dispatcher they run the block with.
 */
package com.garlano.ituner.media.service2

import kotlinx.coroutines.CoroutineScope

internal class MediaService2PresenterPrepareAndPlayIsPlayingClosure1x1(
    private val presenter: MediaService2Presenter
) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {
        return presenter.nativePlayer.isPlaying
    }
}
