package com.garlano.mytunerlib.calendar.keys

import com.garlano.mytunerlib.codec.StringCodec

/** Supplies a decoded key string. */
object BundleExtraTypeKey : () -> String {
    override fun invoke(): String = StringCodec.decode("bundle_extra_type")
}
