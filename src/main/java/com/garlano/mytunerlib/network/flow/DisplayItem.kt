package com.garlano.mytunerlib.network.flow

import com.garlano.mytunerlib.dns.AbstractKeyedRecord

/** A display item of a radio list detail, as RadioListJsonSerializer writes it. */
class DisplayItem(
    @Transient override val token: String,
    val genreId: Long,
    val display: String?,
    val imageId: Int,
    val appSongEvents: Int?
) : AbstractKeyedRecord()
