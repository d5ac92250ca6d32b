package com.garlano.mytunerlib.config.model

import com.garlano.mytunerlib.common.KeyedItem
import com.garlano.mytunerlib.common.items.base.BaseItem
import com.garlano.mytunerlib.flow.RadioIdGenerator

data class MediaItem2(
    val id: Long,
    val parentId: Long,
    val title: String?,
    val artist: String?,
    val trackNumber: Int?,
    val album: String,
    val year: Long?,
    val startOffset: Long,
    val durationMs: Long,
    val explicit: Boolean,
    val imageUrl: String?,
    val favorite: Boolean = false,
    val localStreamUrl: String = RadioIdGenerator.generate(parentId)
) : KeyedItem() {

    override val group: BaseItem
        get() = DEFAULT_TYPE

    override val key: Long
        get() = id

    override fun toString(): String = super.toString()

    companion object {
        val DEFAULT_TYPE = RadioDao()
    }
}
