/*
 * Holds one track from the song search and, when each object is built, derives a 400-pixel artwork
 * address from the search's artwork address through calculateArtworkUrl.
 */
package com.garlano.mytuner.dataprovider.api.apple

import java.util.Locale

class AppleSongMetadata(
        val trackId: Long,
        val trackName: String,
        val artist: String,
        artwork: String,
        val countryCode: String,
        val previewUrl: String) {
    val artworkUrl: String = calculateArtworkUrl(artwork, DEFAULT_ARTWORK_SIZE_PX)

    companion object {
        const val DEFAULT_ARTWORK_SIZE_PX = 400
        @JvmField
        val EMPTY = AppleSongMetadata(0, "", "", "", "", "")
    }
}

private const val SIZE_REGEX = "\\d+x\\d+b"
private const val SIZE_TARGET_FORMAT = "%1\$dx%1\$db"

internal fun calculateArtworkUrl(artworkUrl: String, desiredWidth: Int): String {
    // Replaces the size segment of the artwork URL (e.g. "60x60b") with the desired size.
    val replacement = String.format(Locale.US, SIZE_TARGET_FORMAT, desiredWidth)
    // Every match is replaced, e.g. ".../60x60bb.jpg" at 400 becomes ".../400x400bb.jpg"; a URL
    // with no match comes back unchanged.
    return artworkUrl.replace(SIZE_REGEX.toRegex(), replacement)
}
