/*
 * Converts a metadata response to MusicMetadata, keeping artist, song, cover URL and raw text and
 * dropping the rest.
 */
@file:JvmName("MetadataResponseKt")

package com.garlano.ituner.media.service2.dependencies.metadata

import com.garlano.ituner.media.service2.session.MusicMetadata

fun MetadataResponse.toMusicMetadata(): MusicMetadata =
    MusicMetadata(
        artist,
        song,
        albumCoverUrl,
        rawMetadata
    )
