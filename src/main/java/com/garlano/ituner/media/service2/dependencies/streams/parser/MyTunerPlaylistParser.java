/*
 * Turns a stream address into a ParseResult. parsePlaylist first checks whether the address path
 * ends with a playlist extension, and if it does not, the address comes back as skipped with no
 * network work. Otherwise PlaylistExtractor fetches and parses it. Its entries are split into
 * direct streams, which are entries flagged playable with mms rewritten to http, and nested
 * playlist addresses. Entries with no address or a rejected scheme are dropped, and any failure
 * along the way yields an error result carrying the original address.
 */
package com.garlano.ituner.media.service2.dependencies.streams.parser;

import android.net.Uri;
import android.util.Log;

import com.garlano.player.playlist.Playlist;
import com.garlano.player.playlist.PlaylistEntry;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MyTunerPlaylistParser implements PlaylistParser{

    private static final String TAG = "MyTunerPlaylistParser";

    /**
     * Suffixes matched against the end of the address path; the match is case sensitive, so ".M3U"
     * is not accepted.
     */
    private static final List<String> ACCEPTED_PLAYLIST_FORMATS = Collections.unmodifiableList(Arrays.asList(".m3u", ".pls", ".asx"));
    /**
     * Entries whose scheme appears here are dropped; the check compares exactly against the value
     * from URI.getScheme.
     */
    private static final List<String> REJECT_SCHEMES = Collections.unmodifiableList(Collections.singletonList("rtmp"));

    public MyTunerPlaylistParser() {
    }

    @Override
    public ParseResult parsePlaylist(String uriStr) {
        if (!isPlaylist(uriStr)) {
            return ParseResult.getSkipped(uriStr);
        }
        Playlist playlist = PlaylistExtractor.processUrl(uriStr);
        return onMusicRetrieverPrepared(uriStr, playlist);
    }

    /**
     * Any exception in here, including one raised by a null playlist or entry list, is logged and
     * becomes an error result for uri.
     */
    private ParseResult onMusicRetrieverPrepared(String uri, Playlist playlist) {
        try {
            List<PlaylistEntry> playlistEntries = playlist.getPlaylistEntries();
            List<String> directStreams = new ArrayList<>(4);
            List<String> playlistStreams = new ArrayList<>(4);

            for (PlaylistEntry playlistEntry : playlistEntries) {
                String streamUri = playlistEntry.get("uri");

                if (!isStreamValid(streamUri)) continue;

                // An entry counts as directly playable when it has any value under "playable";
                // otherwise its address is kept as another playlist to open.
                if (playlistEntry.get("playable") != null) {
                    // Item is playable
                    // Normalize URls
                    List<String> urls = getValidUrlsFromMyTuner(streamUri);
                    directStreams.addAll(urls);
                } else {
                    // Item is a playlist and should be played accordingly
                    playlistStreams.add(streamUri);
                }
            }
            // Check if we should play a playlist
            if (directStreams.isEmpty() && playlistStreams.isEmpty()) {
                // Thrown only to reach the catch below, so a list with nothing usable reports an
                // error instead of an empty success.
                throw new RuntimeException("Playlist did not contain valid streams");
            }

            // Reverse the order of the playlist streams
            Collections.reverse(playlistStreams);
            // Example: entries A (playable), B and C give direct [A] and playlists [C, B], because
            // the nested list was reversed just above.
            return ParseResult.getSuccess(directStreams, playlistStreams);
        } catch (Exception e) {
            Log.e(TAG, "Error parsing playlist result", e);
            return ParseResult.getError(uri);
        }
    }

    // //////////////////////////////////////////////////////////////////////////////////
    // Common
    // //////////////////////////////////////////////////////////////////////////////////

    private static boolean isPlaylist(String uri) {
        String uriPath = Uri.parse(uri).getPath();
        String path = (uriPath != null) ? uriPath : uri;
        for (String acceptedPlaylistFormat : ACCEPTED_PLAYLIST_FORMATS) {
            if (path.endsWith(acceptedPlaylistFormat)) return true;
        }
        return false;
    }

    private static boolean isStreamValid(String stream) {
        if (stream == null) return false;
        String scheme;
        try {
            // URI.create throws IllegalArgumentException on bad syntax, which marks the stream
            // invalid; a relative address has a null scheme and is kept.
            scheme = URI.create(stream).getScheme();
        } catch (IllegalArgumentException e) {
            return false;
        }
        return !REJECT_SCHEMES.contains(scheme);
    }

    // //////////////////////////////////////////////////////////////////////////////////
    // Data Normalizations
    // //////////////////////////////////////////////////////////////////////////////////

    private static List<String> getValidUrlsFromMyTuner(String url) {
        List<String> urls = new ArrayList<>();

        String REGEX_HTTP = String.format("(?i)%s", "http://");
        String REGEX_MMS = String.format("(?i)%s", "mms://");
        if (url.toLowerCase(Locale.US).startsWith("mms://")) {
            String newUrl = url.replaceFirst(REGEX_MMS, "http://");
            urls.add(newUrl);
        } else {
            urls.add(url);
        }
        return urls;
    }
}
