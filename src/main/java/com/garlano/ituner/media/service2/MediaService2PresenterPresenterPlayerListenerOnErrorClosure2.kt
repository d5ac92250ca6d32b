/*
 * Shows a playback error on the presenter's view when invoked with a coroutine scope. The state is
 * ERROR with a network-unreachable error, position and duration are zeroed, and focus is cleared.
 * Previous/next availability is read from the queue manager at that moment.
 */
package com.garlano.ituner.media.service2

import com.garlano.ituner.media.service2.state.ErrorState
import com.garlano.ituner.media.service2.state.PlayerState
import com.garlano.mytuner.dataprovider.db.objects.Playable
import kotlinx.coroutines.CoroutineScope

internal class MediaService2PresenterPresenterPlayerListenerOnErrorClosure2(
    private val presenter: MediaService2Presenter,
    private val playable: Playable?,
    private val isFavorite: Boolean,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Calls updateView directly in the caller's coroutine context without switching dispatcher.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        presenter.view.updateView(
            state = PlayerState.ERROR,
            currentPosition = 0,
            hasPrevious = presenter.queueManager.hasPrevious,
            hasNext = presenter.queueManager.hasNext,
            playable = playable,
            isFavorite = isFavorite,
            duration = 0L,
            null,
            errorState = ErrorState.NETWORK_UNREACHABLE,
            hasFocus = false,
        )
    }
}
