/*
 * Final step of sendMetadataToView. It runs on the view dispatcher with the player snapshot and
 * the mapped metadata, and updates the view only while the presenter still accepts metadata.
 */
package com.garlano.ituner.media.service2

import com.garlano.ituner.media.service2.session.MusicMetadata
import com.garlano.ituner.media.service2.state.ErrorState
import com.garlano.ituner.media.service2.state.PlayerState
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope

internal class MediaService2PresenterSendMetadataToViewClosure1x1(
    private val presenter: MediaService2Presenter,
    private val isPlaying: Boolean,
    private val isLocalPlayer: Boolean,
    private val isBuffering: Boolean,
    private val currentPosition: Long,
    private val isFavorite: Boolean,
    private val duration: Long,
    private val uiMetadata: MusicMetadata?
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val acceptMetadata1 = presenter.acceptMetadata.get()
        FirebaseCrashlytics.getInstance().log("will call updateView()   (metadata=$acceptMetadata1)  isPlaying=$isPlaying  isLocalPlayer=$isLocalPlayer")
        // The gate is read again here because it may have closed after the snapshot was taken.
        if (acceptMetadata1) {
            // Buffering takes precedence: isBuffering true gives CONNECTING even when isPlaying is
            // true. isPlaying and isLocalPlayer are only logged.
            val state = if (isBuffering) PlayerState.CONNECTING
            else PlayerState.PLAYING
            presenter.view.updateView(
                state = state,
                currentPosition = currentPosition,
                hasPrevious = presenter.queueManager.hasPrevious,
                hasNext = presenter.queueManager.hasNext,
                playable = presenter.currentPlayable,
                isFavorite = isFavorite,
                duration = duration,
                metadata = uiMetadata,
                errorState = ErrorState.NONE,
                hasFocus = presenter.hasFocus
            )
        }
    }
}
