package com.garlano.mytunerlib.common.text.codec.encode.impl

import android.util.Base64

/** Encodes a crash record's stack trace as Base64 of its UTF-8 bytes, as the SDK's Base64Codec does. */
object StringEncoder {
    @JvmStatic
    fun encode(text: String): String = Base64.encodeToString(text.toByteArray(), Base64.NO_WRAP)
}
