package com.garlano.mytunerlib.model.query.json

import com.garlano.mytunerlib.codec.StringCodec

/** The SDK's hidden config strings, through its codec, as the code names them. */
object ConfigStrings {
    @JvmStatic
    fun get(key: String): String = StringCodec.decode(key)

    @JvmStatic
    fun get(key: String, default: String): String = StringCodec.decodeOrDefault(key, default)
}
