/*
 * Restores playback when audio focus returns. It reads and clears the was-playing flag recorded at
 * focus loss and marks the presenter as holding focus. On NATIVE_PLAYER_DISPATCHER it resets
 * volume to full and resumes only if playback had been running. Metadata events are resubscribed
 * only in that case, and only with a current playable.
 */
package com.garlano.ituner.media.service2

import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MediaService2PresenterOnFocusChangedOnFocusGainedClosure(
    private val changed: MediaService2Presenter.OnFocusChanged,
    private val presenter: MediaService2Presenter,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        FirebaseCrashlytics.getInstance().log("onFocusGained check wasPlaying=" + changed.wasPlayingWhenFocusLost)

        // Captured before the reset below, so the launched coroutine and the metadata check still
        // see the value from focus loss.
        val shouldPlay = changed.wasPlayingWhenFocusLost
        changed.wasPlayingWhenFocusLost = false
        presenter.hasFocus = true
        changed.lostFocusType = null

        scope.launch(NATIVE_PLAYER_DISPATCHER) {
            // Reset even when not resuming, which undoes a 0.2 duck.
            presenter.nativePlayer.setVolume(1f)
            if (shouldPlay) {
                presenter.nativePlayer.play()
            }
        }
        val playable = presenter.currentPlayable
        if (shouldPlay && playable != null) {
            presenter.subscribeMetadataEvents()
        }
    }
}
