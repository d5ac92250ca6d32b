/*
 * On every call, reads the raw resource that EncryptedConfigLoader names, decrypts those bytes and
 * returns StringCodec's decoding of the result, with no caching.
 */
package com.garlano.mytunerlib.lazyvalues

import com.garlano.mytunerlib.codec.StringCodec
import com.garlano.mytunerlib.flow2.EncryptedConfigLoader

internal object RawConfigLoader : () -> Any? {
    override fun invoke(): Any? {
        val resId = EncryptedConfigLoader.rawConfigRes
        val bytes = AppContextHolder.appContext.resources.openRawResource(resId).use { it.readBytes() }
        val decrypted = EncryptedConfigLoader.decrypt(bytes)
        return StringCodec.decode(decrypted)
    }
}
