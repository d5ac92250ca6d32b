/*
 * Keyed record of a timed session: its key is the timestamp, and every instance reports the same
 * shared FavoriteDao as its group.
 */
package com.garlano.mytunerlib.config

import com.garlano.mytunerlib.common.KeyedItem
import com.garlano.mytunerlib.common.items.base.BaseItem

/**
 * duration and active are mutable yet take part in equals and hashCode, so changing them changes
 * equality.
 */
data class TrackSession(
    @JvmField val timestamp: Long,
    @JvmField var duration: Long,
    @JvmField val startTime: Long,
    @JvmField var active: Boolean,
    @JvmField val label: String
) : KeyedItem() {
    override fun getGroup(): BaseItem = DEFAULT

    override fun getKey(): Long = timestamp

    override fun toString(): String = super.toString()

    companion object {
        val DEFAULT = FavoriteDao()
    }
}
