/*
 * Asks for outputSize recommended items and treats a null result as an empty list. The items keep
 * their UserSelectable type, so the caller's cast to Radio may fail.
 */
package com.garlano.ituner.usecases.playables.suggestions

import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import kotlinx.coroutines.CoroutineScope

internal class GetNotificationSuggestionsUseCaseInvokeRecommendedClosure2x1(
        private val useCase: GetNotificationSuggestionsUseCase,
        private val outputSize: Int
) : suspend (CoroutineScope) -> Iterator<UserSelectable> {
    override suspend fun invoke(scope: CoroutineScope): Iterator<UserSelectable> {
        return useCase.getRecommendedItems(outputSize).orEmpty().iterator()
    }
}
