/*
 * Runs on the presenter's IO scope for prepareAndPlayFromSearch. It forwards the chosen radio to
 * prepareAndPlay with no statistics source and no origin, so the queue is left unchanged.
 */
package com.garlano.ituner.media.service2

import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.mytuner.dataprovider.db.objects.Radio
import kotlinx.coroutines.CoroutineScope
import kotlin.random.Random

// Plays a random top station for a blank query, otherwise the best local match.
internal class MediaService2PresenterPrepareAndPlayFromSearchClosure(
    private val query: String,
    private val presenter: MediaService2Presenter
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val radio: Radio? = if (query.isBlank()) {
            // Picks from up to 100 top stations. An empty list gives null, and nothing plays.
            presenter.appContentRepository.getTopStations(100).randomOrNull(Random)
        } else {
            presenter.appContentRepository.searchLocalStation(query)
        }

        if (radio == null) return
        // A media id that fails to parse also ends the search without playing.
        presenter.prepareAndPlay(MediaServiceMediaId.fromMediaId(radio.mediaID) ?: return, null, null)
    }
}
