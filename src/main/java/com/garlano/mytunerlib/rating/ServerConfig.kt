package com.garlano.mytunerlib.rating

import com.garlano.mytunerlib.common.KeyedItem
import com.garlano.mytunerlib.common.items.base.BaseItem

/**
 * The server's config as ConfigParser reads it: the level at which it changed, the addresses and the burst, with the
 * time it was fetched and an id made from that time.
 */
data class ServerConfig(
    @JvmField val id: Long,
    @JvmField val changed: Int,
    @JvmField val address: List<Int>,
    @JvmField val burst: Long,
    @JvmField val fetchedAt: Long,
    @JvmField val stringId: String,
) : KeyedItem() {

    override fun getKey(): Long = id

    override fun getGroup(): BaseItem = KEY

    companion object {
        /** The group of the stored server configs. */
        @JvmField
        val KEY: BaseItem = object : BaseItem() {}
    }
}
