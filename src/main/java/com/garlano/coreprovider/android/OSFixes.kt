/*
 * Holds a static helper that formats a Locale as its language and country joined by an underscore.
 */
package com.garlano.coreprovider.android

import java.util.Locale

class OSFixes {

    companion object {

        // Builds a "language_country" string (i.e. "en_US", "pt_BR"),
        // mapping legacy language codes to their current form
        @JvmStatic
        fun localeToSimplifiedString(locale: Locale): String {

            // Locale.getLanguage can return the old codes for Hebrew, Yiddish and Indonesian, so
            // iw becomes he, ji becomes yi and in becomes id; for example Locale("iw", "IL")
            // yields "he_IL".
            var localeLanguage = when (locale.language) {
                INDONESIAN_LEGACY_LANGUAGE -> INDONESIAN_LANGUAGE
                HEBREW_LEGACY_LANGUAGE -> HEBREW_LANGUAGE
                YIDDISH_LEGACY_LANGUAGE -> YIDDISH_LANGUAGE
                else -> locale.language
            }

            // An empty country still leaves the underscore, so Locale("en") gives "en_".
            return "${localeLanguage}_${locale.country}"

        }

        private const val HEBREW_LEGACY_LANGUAGE = "iw"
        private const val HEBREW_LANGUAGE = "he"

        private const val YIDDISH_LEGACY_LANGUAGE = "ji"
        private const val YIDDISH_LANGUAGE = "yi"

        private const val INDONESIAN_LEGACY_LANGUAGE = "in"
        private const val INDONESIAN_LANGUAGE = "id"

    }

}
