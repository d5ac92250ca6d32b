package com.garlano.mytunerlib.common.text.encoding.hex

object HexEncoder {
    /** Two upper-case hex digits a byte. */
    fun encode(bytes: ByteArray): String = bytes.joinToString("") { "%02X".format(it) }
}
