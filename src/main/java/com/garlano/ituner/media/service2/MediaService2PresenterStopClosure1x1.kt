/*
 * Resets the player on the player dispatcher for stop().
 */
package com.garlano.ituner.media.service2

import kotlinx.coroutines.CoroutineScope

internal class MediaService2PresenterStopClosure1x1(
    private val presenter: MediaService2Presenter
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        presenter.nativePlayer.reset()
    }
}
