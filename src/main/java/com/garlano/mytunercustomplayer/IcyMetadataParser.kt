/*
 * Pulls the stream title out of an ICY metadata string.
 */
package com.garlano.mytunercustomplayer

import java.util.regex.Pattern

object IcyMetadataParser {

    private const val FORMAT_STREAM_TITLE = "StreamTitle='(.*?)';"

    @JvmStatic
    fun parse(metadata: String): String {
        val pattern = Pattern.compile(FORMAT_STREAM_TITLE, Pattern.CASE_INSENSITIVE)
        val matcher = pattern.matcher(metadata)
        var result = ""
        // For "StreamTitle='A - B';StreamUrl='';" this gives "A - B". The lazy group stops at the
        // first "';", and if nothing matches the result is "".
        if (matcher.find() && matcher.groupCount() > 0) {
            result = matcher.group(1)?.trim() ?: ""
        }
        return result
    }

}
