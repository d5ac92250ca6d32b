package com.garlano.ituner.usecases.playables.suggestions

import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import kotlinx.coroutines.Deferred

internal class GetNotificationSuggestionsUseCaseInvokeNextTopStationClosure2x1(
        private val topRadios: Deferred<Iterator<UserSelectable>>
) : suspend () -> Radio? {
    // Takes the next station from the shared top-radios iterator, or null once it is exhausted
    override suspend fun invoke(): Radio? {
        return topRadios.await().run { if (hasNext()) next() as Radio else null }
    }
}
