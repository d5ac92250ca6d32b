package com.garlano.mytunerlib.model

import com.garlano.mytunerlib.codec.StringCodec
import com.garlano.mytunerlib.exchange.KeyContext

/** An event's name as a request of [KeyContext] carries it, through the SDK's codec. */
object EventNames {
    @JvmStatic
    fun encode(name: String, context: KeyContext): String = StringCodec.decode(name)
}
