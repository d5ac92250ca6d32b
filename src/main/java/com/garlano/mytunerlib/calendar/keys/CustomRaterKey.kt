package com.garlano.mytunerlib.calendar.keys

import com.garlano.mytunerlib.codec.StringCodec

/** Supplies a decoded key string. */
object CustomRaterKey : () -> String {
    override fun invoke(): String = StringCodec.decode("custom_rater")
}
