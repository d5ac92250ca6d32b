package com.garlano.mytunerlib.permissions

import java.security.Key
import javax.crypto.Cipher

object CipherUtils {
    /** Runs [bytes] through a [transformation] cipher in [mode] (Cipher.ENCRYPT_MODE or DECRYPT_MODE) with [key]. */
    fun process(mode: Int, key: Key, bytes: ByteArray, transformation: String): ByteArray =
        Cipher.getInstance(transformation).run {
            init(mode, key)
            doFinal(bytes)
        }
}
