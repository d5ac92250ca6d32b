/*
 * Supplies the recents source as an iterator. Non-Radio entries are dropped before
 * take(outputSize), so every returned entry can be cast to Radio and the caller's cast of
 * selectable holds.
 */
package com.garlano.ituner.usecases.playables.suggestions

import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntity
import kotlinx.coroutines.CoroutineScope

internal class GetNotificationSuggestionsUseCaseInvokeRecentClosure2x1(
        private val useCase: GetNotificationSuggestionsUseCase,
        private val outputSize: Int
) : suspend (CoroutineScope) -> Iterator<UserSelectedEntity> {
    override suspend fun invoke(scope: CoroutineScope): Iterator<UserSelectedEntity> {
        return useCase.userContentRepository.recents
                .filter { it.selectable is Radio }
                .take(outputSize)
                .iterator()
    }
}
