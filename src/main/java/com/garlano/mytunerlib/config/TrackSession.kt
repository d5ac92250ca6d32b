package com.garlano.mytunerlib.config

import com.garlano.mytunerlib.common.KeyedItem
import com.garlano.mytunerlib.common.items.base.BaseItem

data class TrackSession(
    val timestamp: Long,
    var duration: Long,
    val startTime: Long,
    var active: Boolean,
    val label: String
) : KeyedItem() {
    override val group: BaseItem
        get() = DEFAULT

    override val key: Long
        get() = timestamp

    override fun toString(): String = super.toString()

    companion object {
        val DEFAULT = FavoriteDao()
    }
}
