/*
 * Holds now-playing metadata in which any field may be null. It counts as empty unless both artist
 * and song are non-empty, and getDisplayString returns null in that case. Equality looks only at
 * artist and song.
 */
package com.garlano.ituner.media.service2.session;

import androidx.annotation.Nullable;

/**
 * Simple class for exposing metadata info
 */
public class MusicMetadata {
    @Nullable
    private final String artist;

    @Nullable
    private final String song;

    @Nullable
    private final String albumCoverUrl;

    @Nullable
    private final String rawMetadata;

    public MusicMetadata(@Nullable String artist, @Nullable String song, @Nullable String albumCoverUrl, @Nullable String rawMetadata) {
        this.artist = artist;
        this.song = song;
        this.albumCoverUrl = albumCoverUrl;
        this.rawMetadata = rawMetadata;
    }

    @Nullable
    public String getArtist() {
        return artist;
    }

    @Nullable
    public String getSong() {
        return song;
    }

    @Nullable
    public String getAlbumCoverUrl() {
        return albumCoverUrl;
    }

    @Nullable
    public String getRawMetadata() {
        return rawMetadata;
    }

    /**
     * Return null if metadata is 'empty' (see {@link MusicMetadata#isEmpty()}), otherwise a nice
     * formated string with metadata
     *
     * @return metadata formatted string or null
     */
    @Nullable
    public String getDisplayString() {
        // Example: artist "A" and song "B" give "A — B".
        return isEmpty() ? null : artist + " — " + song;
    }

    public boolean isEmpty() {
        // A null or empty value in either artist or song makes the whole metadata empty, even when
        // a cover URL or raw text is present.
        return artist == null || song == null || artist.isEmpty() || song.isEmpty();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (!(other instanceof MusicMetadata)) return false;
        MusicMetadata musicMetadata = (MusicMetadata) other;

        // Cover URL and raw metadata are ignored, so two values that differ only there are equal.
        return stringEquals(artist, musicMetadata.artist)
                && stringEquals(song, musicMetadata.song);
    }

    /**
     * Null-safe comparison: two nulls are equal, and one null against a value is not.
     */
    private static boolean stringEquals(String s1, String s2) {
        if (s1 == null && s2 == null) return true;
        return s1 != null && s1.equals(s2);
    }
}
