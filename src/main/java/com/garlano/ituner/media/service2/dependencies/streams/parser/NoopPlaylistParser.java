package com.garlano.ituner.media.service2.dependencies.streams.parser;

/**
 * Playlist parser implementation that just skips the parsing
 */
public class NoopPlaylistParser implements PlaylistParser {
    @Override
    public ParseResult parsePlaylist(String uri) {
        return ParseResult.getSkipped(uri);
    }
}
