/*
 * Holds one station record keyed by a token. Equality and hashing cover all seven constructor
 * properties, and url, artist, genre and bitrate may be null.
 */
package com.garlano.mytunerlib.network

import com.garlano.mytunerlib.dns.AbstractKeyedRecord

class StationEntry(
    @Transient override val token: String,
    val timestamp: Long,
    val url: String?,
    val artist: String?,
    val duration: Int,
    val genre: String?,
    val bitrate: Int?
) : AbstractKeyedRecord() {
    /**
     * Nullable fields are compared with Kotlin's null-safe !=, so two nulls count as equal and a
     * null never equals a value.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StationEntry) return false

        if (token != other.token) return false
        if (timestamp != other.timestamp) return false
        if (url != other.url) return false
        if (artist != other.artist) return false
        if (duration != other.duration) return false
        if (genre != other.genre) return false
        if (bitrate != other.bitrate) return false

        return true
    }

    /**
     * Each field is folded in with multiplier 31, following the order equals uses. A null field
     * adds 0, so a null url hashes the same as a url whose hash is 0, but equals still tells the
     * two entries apart.
     */
    override fun hashCode(): Int {
        var result = token.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (artist?.hashCode() ?: 0)
        result = 31 * result + duration.hashCode()
        result = 31 * result + (genre?.hashCode() ?: 0)
        result = 31 * result + (bitrate?.hashCode() ?: 0)
        return result
    }

    /**
     * toString delegates to AbstractKeyedRecord instead of listing the fields.
     */
    override fun toString(): String = super.toString()
}
