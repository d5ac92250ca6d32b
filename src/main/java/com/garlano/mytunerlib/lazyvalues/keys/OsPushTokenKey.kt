/*
 * Supplies StringCodec's decoding of "os_push_token" on each call.
 */
package com.garlano.mytunerlib.lazyvalues.keys

import com.garlano.mytunerlib.codec.StringCodec

internal object OsPushTokenKey : () -> Any? {
    override fun invoke(): Any? = StringCodec.decode("os_push_token")
}
