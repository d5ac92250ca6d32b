/*
 * Holds one album record keyed by a token, with equality and hashing defined over all six
 * constructor properties.
 */
package com.garlano.mytunerlib.network

import com.garlano.mytunerlib.dns.AbstractKeyedRecord

class AlbumEntry(
    @Transient override val token: String,
    val timestamp: Long,
    val url: String,
    val albumId: Int,
    val trackCount: Int,
    val year: Int?
) : AbstractKeyedRecord() {
    /**
     * Fields are compared in declaration order and the method stops at the first mismatch, so the
     * inherited token takes part in equality like any other field.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AlbumEntry) return false

        if (token != other.token) return false
        if (timestamp != other.timestamp) return false
        if (url != other.url) return false
        if (albumId != other.albumId) return false
        if (trackCount != other.trackCount) return false
        if (year != other.year) return false

        return true
    }

    /**
     * The fields are folded with multiplier 31 in the same order equals checks them, and a null
     * year adds 0, so equal entries always produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = token.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + albumId.hashCode()
        result = 31 * result + trackCount.hashCode()
        result = 31 * result + (year?.hashCode() ?: 0)
        return result
    }

    /**
     * toString delegates to AbstractKeyedRecord instead of listing the fields.
     */
    override fun toString(): String = super.toString()
}
