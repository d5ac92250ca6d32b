/*
 * Downloads an address and turns it into a Playlist, following redirects by recursion. Each level
 * opens a transport for the address protocol and connects. It then follows a redirect, parses the
 * response as a playlist when the transport reports it may be one, or wraps the address as a
 * single stored file. An exception inside the try also falls back to that single-file wrap.
 */
package com.garlano.ituner.media.service2.dependencies.streams.parser;

import android.util.Log;

import com.garlano.player.playlist.Playlist;
import com.garlano.player.transport.AbsTransport;
import com.garlano.player.transport.TransportFactory;
import com.garlano.player.utils.MusicUtils;

import java.net.URL;

public class PlaylistExtractor {

    private static final String TAG = "PlaylistExtractor";
    private static final int MAX_REDIRECTS = 5;

    /**
     * Download given stream url and return a list of parsed files for it.
     * This call is blocking. Redirects are followed up to {@link #MAX_REDIRECTS} times.
     */
    public static Playlist processUrl(String url) {
        return processUrl(url, 0);
    }

    /**
     * currentLevel counts redirects taken so far: starting at 0, levels 0 to 4 follow a redirect,
     * and a redirect seen at level 5 is not followed and that level's address is wrapped instead.
     */
    private static Playlist processUrl(String url, int currentLevel) {
        Playlist playlist;
        AbsTransport transport = null;
        try {
            URL theURL = new URL(url);
            transport = TransportFactory.getTransport(theURL.getProtocol());
            transport.setURL(theURL);
            transport.connect();

            String newLocation = transport.getRedirectLocation();
            if (newLocation != null && !newLocation.isEmpty()) {
                if (currentLevel < MAX_REDIRECTS) {
                    playlist = processUrl(newLocation, currentLevel + 1);
                } else {
                    playlist = MusicUtils.storeFile(url);
                }
            } else if (transport.isPotentialPlaylist()) {
                playlist = MusicUtils.getFilesInPlaylist(url, transport.getConnection());
            } else {
                playlist = MusicUtils.storeFile(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            playlist = MusicUtils.storeFile(url);
        } finally {
            // Runs on success and on failure so the opened connection is released; transport is
            // still null here if the URL could not be parsed.
            AbsTransport.safeClose(transport);
            Log.e(TAG, "transport closed");
        }

        return playlist;
    }

    private PlaylistExtractor() {
    }
}
