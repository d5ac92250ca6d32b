/*
 * Tells the games repository that a started item stopped playing, passing whether an error ended
 * it, and turns any failure of that call into a non-fatal crash report instead of letting it
 * propagate.
 */
package com.garlano.ituner.media.service2

import com.garlano.gamesapi.repository.GamesRepository
import com.garlano.gamesapi.repository.GamesStartedItem
import kotlinx.coroutines.CoroutineScope

internal class MediaService2PresenterGamesReportPlayEndedClosure(
    private val repository: GamesRepository,
    private val item: GamesStartedItem,
    private val fromError: Boolean,
    private val presenter: MediaService2Presenter
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // runCatching catches any Throwable from the call, cancellation included, and each one is
        // wrapped with a fixed message before being reported.
        runCatching {
            repository.registerPlayEnded(item, fromError)
        }.onFailure { error ->
            presenter.crashReporter.reportNonFatal(
                RuntimeException("Games registerPlayEnded() failed", error)
            )
        }
    }
}
