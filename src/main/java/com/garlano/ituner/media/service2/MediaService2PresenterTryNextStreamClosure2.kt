/*
 * Used by tryNextStream to pass the modified stream URL to playStream on the player dispatcher.
 */
package com.garlano.ituner.media.service2

import kotlinx.coroutines.CoroutineScope

internal class MediaService2PresenterTryNextStreamClosure2(
    private val presenter: MediaService2Presenter,
    private val streamWithParams: String
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        presenter.playStream(streamWithParams)
    }
}
