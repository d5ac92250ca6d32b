/*
 * Reacts to audio focus loss. Only when the native player is playing does it record the loss type
 * and the was-playing flag for the focus-gained path. In that case it pauses for SHORT or
 * PERMANENT, blocking metadata too, ducks to 0.2 for SHORT_CAN_DUCK, and unsubscribes metadata
 * events. hasFocus is cleared in every case.
 */
package com.garlano.ituner.media.service2

import com.garlano.ituner.media.service2.dependencies.audiofocus.AudioFocusManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope

internal class MediaService2PresenterOnFocusChangedOnFocusLostClosure(
    private val type: AudioFocusManager.LostFocusType,
    private val presenter: MediaService2Presenter,
    private val changed: MediaService2Presenter.OnFocusChanged,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        FirebaseCrashlytics.getInstance().log("onFocusLost $type    check isPlaying=${presenter.nativePlayer.isPlaying}")

        // Read once, so both checks below agree even after pause() changes the player's state.
        val isPlaying = presenter.nativePlayer.isPlaying

        if (isPlaying) {
            changed.lostFocusType = type
            when (type) {
                AudioFocusManager.LostFocusType.SHORT,
                AudioFocusManager.LostFocusType.PERMANENT -> {
                    FirebaseCrashlytics.getInstance().log("setting acceptMetadata false (ON FOCUS LOST)")
                    presenter.acceptMetadata.set(false)
                    presenter.nativePlayer.pause()
                }
                AudioFocusManager.LostFocusType.SHORT_CAN_DUCK -> {
                    presenter.nativePlayer.setVolume(0.2f)
                }
                else -> Unit
            }
            // Set for every loss type, ducking included, so focus gain will call play().
            changed.wasPlayingWhenFocusLost = true
        }

        if (isPlaying) {
            presenter.unsubscribeMetadataEvents()
        }
        presenter.hasFocus = false
    }
}
