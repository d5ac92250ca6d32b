package com.garlano.mytunerlib.pagecache

/** A pair of texts that the SDK sends as one JSON object (ArtistJsonMapper). */
data class KeyPair(val first: String, val second: String)
