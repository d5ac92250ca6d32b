package com.garlano.mytunerlib.pagecache

import com.garlano.mytunerlib.dns.AbstractKeyedRecord

/** An airplay item of a radio list detail, as RadioListJsonSerializer writes it: its [airplay] counts per code. */
class AirplayItem(
    @Transient override val token: String,
    val genreId: Long,
    val airplay: List<Airplay>,
    val imageId: Int,
    val appSongEvents: Int?
) : AbstractKeyedRecord() {
    class Airplay(val code: Int, val count: Int)
}
