/*
 * Parses the "pos_1" string with parseItems and stores the resulting type list. If the key is
 * missing, getString throws, and the holder keeps its [Tops] default.
 */
package com.garlano.ituner.usecases.playables.suggestions

import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject

internal class GetNotificationSuggestionsUseCaseCompanionParseRemoteJsonClosure2(
        private val pos1: AtomicReference<List<SuggestionsRemoteData.ItemType>?>,
        private val json: JSONObject
) : () -> Unit {
    override fun invoke() {
        pos1.set(GetNotificationSuggestionsUseCase.parseItems(json.getString("pos_1")))
    }
}
