/*
 * Runs the presenter's follow-up work once playback is prepared. Only when playing does it record
 * a recent entry, store the last heard station and signal play success. The statistics report runs
 * in both cases.
 */
package com.garlano.ituner.media.service2

import com.garlano.mytuner.dataprovider.db.objects.Playable
import kotlinx.coroutines.CoroutineScope

internal class MediaService2PresenterPresenterPlayerListenerOnPreparedClosure(
    private val isPlaying: Boolean,
    private val presenter: MediaService2Presenter,
    private val playable: Playable?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (isPlaying) {
            // A null playable skips the recent entry, but the next two calls still receive null.
            playable?.let { presenter.recentFavorites.createRecent(it) }
            presenter.appUsageTrackerModule.setLastHeardStation(playable)
            presenter.onPlaySuccess(playable)
        }
        // Outside the isPlaying check, so it also runs when preparation ends paused.
        presenter.radioStatisticsRepository.reportWrapperPrepared()
    }
}
