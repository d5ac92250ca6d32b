package com.garlano.mytunerlib.network.items

import com.garlano.mytunerlib.dns.AbstractKeyedRecord

/** A genre item of a radio list detail, as RadioListJsonSerializer writes it ([genreId] under the timestamp's key). */
class GenreItem(
    @Transient override val token: String,
    val genreId: Long,
    val identify: String?,
    val inserted: Long,
    val integrity: Int,
    val production: Int,
    val retail: Int,
    val yesterday: Int,
    val imageId: Int,
    val appSongEvents: Int?
) : AbstractKeyedRecord()
