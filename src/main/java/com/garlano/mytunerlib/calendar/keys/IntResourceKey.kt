package com.garlano.mytunerlib.calendar.keys

import com.garlano.mytunerlib.codec.StringCodec

/** Supplies the value decoded from index 1571. */
object IntResourceKey : () -> Any? {
    override fun invoke(): Any? = StringCodec.decodeInt(1571)
}
