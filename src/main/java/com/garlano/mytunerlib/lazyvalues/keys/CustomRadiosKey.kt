/*
 * Supplies StringCodec's decoding of "custom_radios" on each call.
 */
package com.garlano.mytunerlib.lazyvalues.keys

import com.garlano.mytunerlib.codec.StringCodec

internal object CustomRadiosKey : () -> Any? {
    override fun invoke(): Any? = StringCodec.decode("custom_radios")
}
