package com.garlano.mytunerlib.pagecache.base.bundle

import com.garlano.mytunerlib.dns.AbstractKeyedRecord

/** A bundle item of a radio list detail, as RadioListJsonSerializer writes it; [openId] only when known. */
class BundleItem(
    @Transient override val token: String,
    val bundle: String?,
    val delete: Boolean,
    val details: String?,
    val dividers: Int,
    val domain: String?,
    val external: Boolean,
    val headline: String?,
    val openId: String?,
    val appSongEvents: Int?
) : AbstractKeyedRecord()
