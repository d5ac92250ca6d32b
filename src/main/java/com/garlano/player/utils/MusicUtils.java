package com.garlano.player.utils;

import com.garlano.player.playlist.Playlist;
import com.garlano.player.playlist.PlaylistEntry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads PLS, M3U and ASX playlists into their entries. */
public class MusicUtils {

    private static final int MAX_PLAYLIST_BYTES = 64 * 1024;
    private static final Pattern PLS_FILE = Pattern.compile("(?im)^\\s*File\\d+\\s*=\\s*(\\S+)\\s*$");
    private static final Pattern ASX_REF = Pattern.compile("(?i)<ref\\s+href\\s*=\\s*\"([^\"]+)\"");
    private static final String[] PLAYLIST_EXTENSIONS = {".pls", ".m3u", ".asx"};

    /** A playlist of the one stream at url. */
    public static Playlist storeFile(String url) {
        Playlist playlist = new Playlist();
        playlist.add(entry(url, true));
        return playlist;
    }

    /** The entries of the playlist that the connection to url returns. */
    public static Playlist getFilesInPlaylist(String url, URLConnection connection) throws IOException {
        String text = read(connection);
        Playlist playlist = new Playlist();
        if (text.trim().toLowerCase(Locale.US).startsWith("[playlist]")) {
            Matcher m = PLS_FILE.matcher(text);
            while (m.find()) add(playlist, url, m.group(1));
        } else if (text.toLowerCase(Locale.US).contains("<asx")) {
            Matcher m = ASX_REF.matcher(text);
            while (m.find()) add(playlist, url, m.group(1));
        } else {
            for (String line : text.split("\\r?\\n")) {
                String item = line.trim();
                if (!item.isEmpty() && !item.startsWith("#")) add(playlist, url, item);
            }
        }
        return playlist;
    }

    private static void add(Playlist playlist, String base, String item) {
        URI resolved = URI.create(base).resolve(item.replace(" ", "%20"));
        String uri = resolved.toString();
        String path = resolved.getPath() == null ? "" : resolved.getPath().toLowerCase(Locale.US);
        boolean nested = false;
        for (String extension : PLAYLIST_EXTENSIONS) nested |= path.endsWith(extension);
        playlist.add(entry(uri, !nested));
    }

    private static PlaylistEntry entry(String uri, boolean playable) {
        PlaylistEntry entry = new PlaylistEntry();
        entry.set("uri", uri);
        if (playable) entry.set("playable", "true");
        return entry;
    }

    private static String read(URLConnection connection) throws IOException {
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while (out.size() < MAX_PLAYLIST_BYTES && (n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private MusicUtils() {
    }
}
