package com.garlano.mytunerlib.common.items

import com.garlano.mytunerlib.common.KeyedItem
import com.garlano.mytunerlib.common.items.base.BaseItem
import com.garlano.mytunerlib.feedback.rating.RatingKey

/**
 * A record of the SDK's preference store (PrefsItemStore, kept there as JSON under its id), which the page cache
 * names `rating.TrackEntry` (HashedRater, PageCacheRepository): an item, its type and time, the config it was kept
 * under ([extra]) and the hashed ids that it was sent with. The store reads the fields under its own names.
 */
data class StoredItem(
    @JvmField val id: Int,
    val type: Int,
    val timestamp: Long,
    val lastUpdated: Long,
    val extra: Int?,
    val hashId: String?,
    val altHashId: String?,
) : KeyedItem() {
    @JvmField val burst: Long = timestamp
    @JvmField val purchase: Long = lastUpdated
    @JvmField val opened: Int = type
    @JvmField val local: Int = extra ?: 0
    @JvmField val artists: String = hashId ?: ""
    @JvmField val artist: String = altHashId ?: ""

    /** A record as PrefsItemStore reads it back. */
    constructor(id: Long, burst: Long, purchase: Long, opened: Int, local: Int, artists: String, artist: String) :
        this(id.toInt(), opened, burst, purchase, local, artists.ifEmpty { null }, artist.ifEmpty { null })

    override fun getKey(): Long = id.toLong()

    override fun getGroup(): BaseItem = TYPE

    companion object {
        /** The group of these records: DaoProvider.getDaoFor hands it the preference store. */
        @JvmField
        val TYPE: BaseItem = RatingKey()
    }
}
