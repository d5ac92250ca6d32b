package com.garlano.ituner.media.service2.dependencies.streams.parser;

/**
 * Parser able to read a stream URI and extract underlying playable media links.
 */
public interface PlaylistParser {

    ParseResult parsePlaylist(String uri);
}
