/*
 * Stores the parsed type list for "pos_2" in its holder. If the key is absent or not readable as a
 * string, the exception leaves the [Tops] default in place.
 */
package com.garlano.ituner.usecases.playables.suggestions

import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject

internal class GetNotificationSuggestionsUseCaseCompanionParseRemoteJsonClosure3(
        private val pos2: AtomicReference<List<SuggestionsRemoteData.ItemType>?>,
        private val json: JSONObject
) : () -> Unit {
    override fun invoke() {
        pos2.set(GetNotificationSuggestionsUseCase.parseItems(json.getString("pos_2")))
    }
}
