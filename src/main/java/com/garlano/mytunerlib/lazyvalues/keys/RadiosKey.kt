/*
 * Supplies StringCodec's decoding of "radios" on each call.
 */
package com.garlano.mytunerlib.lazyvalues.keys

import com.garlano.mytunerlib.codec.StringCodec

internal object RadiosKey : () -> Any? {
    override fun invoke(): Any? = StringCodec.decode("radios")
}
