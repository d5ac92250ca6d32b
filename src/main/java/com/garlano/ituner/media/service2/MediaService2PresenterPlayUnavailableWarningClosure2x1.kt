/*
 * Runs after an unavailable-radio warning and plays a suggested replacement only if the failed
 * radio is still the presenter's current playable.
 */
package com.garlano.ituner.media.service2

import com.garlano.mytuner.dataprovider.db.objects.Radio
import timber.log.Timber

internal class MediaService2PresenterPlayUnavailableWarningClosure2x1(
    private val presenter: MediaService2Presenter,
    private val failedRadio: Radio
) : () -> Unit {

    override fun invoke() {
        // The check uses ==, so the playable's equals decides; on a mismatch a warning is logged
        // and nothing plays.
        if (presenter.currentPlayable == failedRadio) {
            presenter.playSuggestedRadio(failedRadio)
        } else {
            Timber.w("User already selected another playable, ignoring suggested radio")
        }
    }
}
