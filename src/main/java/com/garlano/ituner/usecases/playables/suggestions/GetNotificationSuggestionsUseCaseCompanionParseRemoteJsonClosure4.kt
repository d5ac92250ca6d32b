/*
 * Fills the third position's holder from "pos_3" through parseItems. A lookup failure throws
 * inside protectCrash, so this position alone falls back to [Tops].
 */
package com.garlano.ituner.usecases.playables.suggestions

import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject

internal class GetNotificationSuggestionsUseCaseCompanionParseRemoteJsonClosure4(
        private val pos3: AtomicReference<List<SuggestionsRemoteData.ItemType>?>,
        private val json: JSONObject
) : () -> Unit {
    override fun invoke() {
        pos3.set(GetNotificationSuggestionsUseCase.parseItems(json.getString("pos_3")))
    }
}
