package com.garlano.mytunerlib.settings

import com.garlano.mytunerlib.codec.StringCodec
import com.garlano.mytunerlib.pagecache.KeyPair
import com.google.gson.JsonObject

/** Maps a [KeyPair] to a JSON object with two decoded keys. */
object ArtistJsonMapper : (KeyPair) -> JsonObject {
    override fun invoke(keyPair: KeyPair): JsonObject =
        JsonObject().apply {
            addProperty(StringCodec.decode("artist"), keyPair.first)
            addProperty(StringCodec.decode("artists"), keyPair.second)
        }
}
