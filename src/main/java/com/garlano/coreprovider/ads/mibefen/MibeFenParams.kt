/*
 * Holds the mute and interstitial time-limit settings read from a JSON string.
 */
package com.garlano.coreprovider.ads.mibefen

import org.json.JSONObject

data class MibeFenParams(
    val muteSound: Boolean,
    val interstitialSecondsLimit: Int?
) {

    companion object {
        val DEFAULT = MibeFenParams(
            muteSound = false,
            interstitialSecondsLimit = 15
        )

        /**
         * Any exception thrown while parsing, such as one from malformed JSON, yields null rather
         * than DEFAULT.
         */
        fun parse(value: String?): MibeFenParams? {
            return runCatching {
                parseTooltip(JSONObject(value))
            }.getOrNull()
        }

        private fun parseTooltip(json: JSONObject): MibeFenParams {
            val muteSound = json.optBoolean("mute_sound", DEFAULT.muteSound)
            // A missing key or a negative value gives a null limit. For example, -1 becomes null
            // and 20 stays 20, so DEFAULT's 15 is not used as a fallback.
            val interstitialSeconds = json.optInt("interstitial_seconds", -1)
            return MibeFenParams(
                muteSound = muteSound,
                interstitialSecondsLimit = if (interstitialSeconds < 0) null else interstitialSeconds
            )
        }
    }
}
