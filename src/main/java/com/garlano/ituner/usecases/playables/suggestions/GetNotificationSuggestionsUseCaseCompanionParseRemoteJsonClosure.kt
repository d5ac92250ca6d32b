/*
 * Reads the integer "schedule_delay" into the shared holder. A missing or non-integer value
 * throws, and protectCrash catches it, leaving the default delay.
 */
package com.garlano.ituner.usecases.playables.suggestions

import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject

internal class GetNotificationSuggestionsUseCaseCompanionParseRemoteJsonClosure(
        private val scheduleSeconds: AtomicReference<Int?>,
        private val json: JSONObject
) : () -> Unit {
    override fun invoke() {
        scheduleSeconds.set(json.getInt("schedule_delay"))
    }
}
