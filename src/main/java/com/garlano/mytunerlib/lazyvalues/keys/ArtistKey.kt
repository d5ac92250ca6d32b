/*
 * Supplies StringCodec's decoding of the literal "artist" on each call.
 */
package com.garlano.mytunerlib.lazyvalues.keys

import com.garlano.mytunerlib.codec.StringCodec

internal object ArtistKey : () -> Any? {
    override fun invoke(): Any? = StringCodec.decode("artist")
}
