package com.garlano.mytunerlib.network

import com.garlano.mytunerlib.dns.AbstractKeyedRecord

/** An image item of a radio list detail, as RadioListJsonSerializer writes it. */
class ImageItem(
    @Transient override val token: String,
    val genreId: Long,
    val imageId: Int,
    val appSongEvents: Int?
) : AbstractKeyedRecord()
