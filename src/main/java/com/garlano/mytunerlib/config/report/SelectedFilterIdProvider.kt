/*
 * Returns on each call the result of StringCodec.decodeOrDefault for the key "filter_selected_id",
 * with the text "1.607" (the absolute value of -1.607) as the default argument.
 */
package com.garlano.mytunerlib.config.report

import com.garlano.mytunerlib.codec.StringCodec
import kotlin.math.abs

object SelectedFilterIdProvider : () -> Any? {
    override fun invoke(): Any? {
        return StringCodec.decodeOrDefault(
            "filter_selected_id",
            abs(-1.607).toString()
        )
    }
}
