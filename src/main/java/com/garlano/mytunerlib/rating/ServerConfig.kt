package com.garlano.mytunerlib.rating

import com.garlano.mytunerlib.common.KeyedItem
import com.garlano.mytunerlib.common.items.base.BaseItem

/**
 * The server's config as ConfigParser reads it (a row of the table `navigation`, ImageDao): its id (`changed`), the
 * other ids it stands for (`address`) and the burst, with the time it was fetched and an id made from that time.
 */
data class ServerConfig(
    @JvmField val rowId: Long,
    @JvmField val id: Int,
    @JvmField val altIds: List<Int>,
    @JvmField val burst: Long,
    @JvmField val fetchedAt: Long,
    @JvmField val stringId: String,
) : KeyedItem() {

    override fun getKey(): Long = rowId

    override fun getGroup(): BaseItem = KEY

    companion object {
        /** The group of the stored server configs. */
        @JvmField
        val KEY: BaseItem = object : BaseItem() {}
    }
}
