/*
 * Sets the fourth position's types from the "pos_4" string. When getString fails, the error is
 * recorded by the caller and the holder keeps [Tops].
 */
package com.garlano.ituner.usecases.playables.suggestions

import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject

internal class GetNotificationSuggestionsUseCaseCompanionParseRemoteJsonClosure5(
        private val pos4: AtomicReference<List<SuggestionsRemoteData.ItemType>?>,
        private val json: JSONObject
) : () -> Unit {
    override fun invoke() {
        pos4.set(GetNotificationSuggestionsUseCase.parseItems(json.getString("pos_4")))
    }
}
