/*
 * Handles a player error by reporting tag, type and code to statistics first, then moving playback
 * to the next stream.
 */
package com.garlano.ituner.media.service2

import kotlinx.coroutines.CoroutineScope

internal class MediaService2PresenterPresenterPlayerListenerOnErrorClosure(
    private val presenter: MediaService2Presenter,
    private val playerTag: String,
    private val errorType: Int,
    private val errorCode: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        presenter.radioStatisticsRepository.reportPlayerError(playerTag, errorType, errorCode)
        presenter.tryNextStream()
    }
}
