/*
 * Replaces a failed radio with a related one: it looks up radios related to the failed radio's id
 * and country, drops the unavailable ones and hands a random pick to prepareAndPlay.
 */
package com.garlano.ituner.media.service2

import com.garlano.ituner.MyApplication
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.mytuner.dataprovider.db.objects.Radio
import kotlinx.coroutines.CoroutineScope

internal class MediaService2PresenterPlaySuggestedRadioClosure(
    private val failedRadio: Radio,
    private val presenter: MediaService2Presenter
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Pick a random available radio among up to 5 related ones
        val related = Radio.getRelated(MyApplication.instance.daoSession, failedRadio.id, failedRadio.country, 5)
        // randomOrNull returns null when the lookup finds nothing or when every related radio is
        // unavailable.
        val suggested = related.filter { !it.isStatusUnavailable() }.randomOrNull()

        // With no candidate the closure does nothing. Otherwise the pick is played by its objectId
        // wrapped in a RadioId, with both extra arguments null.
        suggested?.let {
            val mediaId = MediaServiceMediaId.RadioId(it.objectId)
            presenter.prepareAndPlay(mediaId, null, null)
        }
    }
}
