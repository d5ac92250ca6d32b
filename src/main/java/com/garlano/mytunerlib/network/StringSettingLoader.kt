/*
 * Gets a string from owner.keyProvider and Base64-decodes it to bytes through the owner's handler,
 * which must be a Base64Codec.
 */
package com.garlano.mytunerlib.network

import com.garlano.mytunerlib.data.codec.base64.Base64Codec

class StringSettingLoader(private val owner: RequestClient) : () -> ByteArray {
    override fun invoke(): ByteArray = (owner.handler as Base64Codec).decode(owner.keyProvider())
}
