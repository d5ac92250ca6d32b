/*
 * Holds one track-metadata lookup result: artist and song plus optional extras such as cover URL,
 * raw text, store ids and request details.
 */
package com.garlano.ituner.media.service2.dependencies.metadata

import java.util.Date

class MetadataResponse(
    val artist: String,
    val song: String,
    val albumCoverUrl: String?,
    val rawMetadata: String?,
    val itunesSongId: Long,
    val itunesPreviewStream: String?,
    val countryCode: String?,
    val requestDate: Date?,
    val debugSource: String?
) {

    /**
     * Empty when either field has length zero, so a response with an artist but no song still
     * counts as empty.
     */
    fun isEmpty(): Boolean {
        return (artist.isEmpty() || song.isEmpty())
    }

    /**
     * Only artist and song decide equality and hash, so two responses for the same track with
     * different covers, dates or sources compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is MetadataResponse) {
            return false
        }
        return artist == other.artist && song == other.song
    }

    override fun hashCode(): Int {
        var result = artist.hashCode()
        result = 31 * result + song.hashCode()
        return result
    }

    companion object {
        @JvmStatic
        fun emptyResponse(countryCode: String?, requestDate: Date?, debugSource: String?): MetadataResponse {
            return MetadataResponse(
                artist = "",
                song = "",
                albumCoverUrl = "",
                rawMetadata = "",
                itunesSongId = 0,
                itunesPreviewStream = "",
                countryCode = countryCode,
                requestDate = requestDate,
                debugSource = debugSource
            )
        }
    }
}
