/*
 * Holds the consent popup timing in minutes and builds it from a JSON string, where each field
 * falls back to its DEFAULT value on its own.
 */
package com.tordato.countryradios.remoteconfig.cmppopup

import org.json.JSONObject
import kotlin.ranges.coerceAtLeast

class CmpPopupConfiguration(
    val timeSinceFirstLaunchMinutes: Long, // Default: 0 min (no delay)
    val timeSinceLastPopupMinutes: Int // Default: 1 week
) {
    companion object {
        /**
         * No wait after first launch, and 7 * 24 * 60 = 10080 minutes between popups.
         */
        val DEFAULT = CmpPopupConfiguration(
            timeSinceFirstLaunchMinutes = 0,
            timeSinceLastPopupMinutes = 7 * 24 * 60,
        )

        fun parse(obj: String): CmpPopupConfiguration {
            // Malformed JSON throws here and is not caught in this method;
            // getRemoteCmpConfiguration catches it.
            val jsonObject = JSONObject(obj)
            // A missing or non-numeric field keeps its default, and negative values clamp to 0;
            // e.g. {"first_launch_minutes": -5} yields 0 and 10080.
            val firstLaunch = runCatching<Long> {
                jsonObject.getLong("first_launch_minutes").coerceAtLeast(0)
            }.getOrDefault(DEFAULT.timeSinceFirstLaunchMinutes)
            val lastPopup = runCatching<Int> {
                jsonObject.getInt("time_since_last_popup_minutes").coerceAtLeast(0)
            }.getOrDefault(DEFAULT.timeSinceLastPopupMinutes)
            return CmpPopupConfiguration(
                timeSinceFirstLaunchMinutes = firstLaunch,
                timeSinceLastPopupMinutes = lastPopup,
            )
        }
    }
}
