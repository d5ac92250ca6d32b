/*
 * Supplies StringCodec's decoding of "extra_calendar" on each call.
 */
package com.garlano.mytunerlib.lazyvalues.keys

import com.garlano.mytunerlib.codec.StringCodec

internal object ExtraCalendarKey : () -> Any? {
    override fun invoke(): Any? = StringCodec.decode("extra_calendar")
}
