/*
 * Describes a playable media entry keyed by id and grouped under one shared RadioDao instance. By
 * default, streamUrl is derived from parentId rather than id.
 */
package com.garlano.mytunerlib.config.model

import com.garlano.mytunerlib.common.KeyedItem
import com.garlano.mytunerlib.common.items.base.BaseItem
import com.garlano.mytunerlib.flow.RadioIdGenerator

data class MediaItem2 @JvmOverloads constructor(
    @JvmField val id: Long,
    @JvmField val parentId: Long,
    @JvmField val title: String?,
    @JvmField val artist: String?,
    @JvmField val trackNumber: Int?,
    @JvmField val album: String,
    @JvmField val year: Long?,
    @JvmField val startOffset: Long,
    @JvmField val durationMs: Long,
    @JvmField val explicit: Boolean,
    @JvmField val imageUrl: String?,
    @JvmField val favorite: Boolean = false,
    @JvmField val streamUrl: String = RadioIdGenerator.generate(parentId)
) : KeyedItem() {

    override fun getGroup(): BaseItem = DEFAULT_TYPE

    override fun getKey(): Long = id

    override fun toString(): String = super.toString()

    companion object {
        @JvmField
        val DEFAULT_TYPE = RadioDao()
    }
}
