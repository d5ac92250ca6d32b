/*
 * Turns an encoded string into text in three steps: the owner's handler Base64-decodes it,
 * CipherUtils decrypts the bytes with the bundle's key and that key's algorithm, and the result is
 * gunzipped and read as text.
 */
package com.garlano.mytunerlib.network

import com.garlano.mytunerlib.core.data.codec.keys.KeyBundle
import com.garlano.mytunerlib.permissions.CipherUtils
import com.garlano.mytunerlib.data.codec.base64.Base64Codec

import java.io.ByteArrayInputStream
import java.util.zip.GZIPInputStream
import javax.crypto.Cipher

class GzipDecryptor(
    private val keyHolder: KeyBundle,
    private val owner: RequestClient
) : (String) -> String {
    override fun invoke(encoded: String): String {
        val key = keyHolder.key
        val algorithm = key.algorithm
        // The handler is cast to Base64Codec, so any other handler type throws ClassCastException
        // here.
        val plainBytes = CipherUtils.process(Cipher.DECRYPT_MODE, key, (owner.handler as Base64Codec).decode(encoded), algorithm)
        // use closes the stream after all bytes are read; decrypted bytes without a GZIP header
        // make the constructor throw.
        val inflated = GZIPInputStream(ByteArrayInputStream(plainBytes)).use { inputStream ->
            inputStream.readBytes()
        }
        // decodeToString reads the bytes as UTF-8 and replaces malformed sequences.
        return inflated.decodeToString()
    }
}
