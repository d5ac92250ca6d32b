package com.garlano.player.transport;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class HttpTransport extends AbsTransport {

    private static final int TIMEOUT_MS = 10000;
    private static final List<String> PLAYLIST_TYPES = Arrays.asList("audio/x-scpls", "audio/scpls",
            "audio/x-mpegurl", "audio/mpegurl", "video/x-ms-asf", "audio/x-ms-wax", "video/x-ms-asx");
    private static final List<String> PLAYLIST_EXTENSIONS = Arrays.asList(".pls", ".m3u", ".asx");

    private HttpURLConnection connection;

    @Override
    public void connect() throws IOException {
        connection = (HttpURLConnection) url.openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.connect();
        connection.getResponseCode();
    }

    @Override
    public String getRedirectLocation() {
        try {
            int code = connection.getResponseCode();
            String location = connection.getHeaderField("Location");
            if (code / 100 == 3 && location != null) {
                return new URL(url, location).toString();
            }
        } catch (IOException ignored) {
        }
        return null;
    }

    @Override
    public boolean isPotentialPlaylist() {
        String type = connection.getContentType();
        if (type != null) {
            String mime = type.split(";")[0].trim().toLowerCase(Locale.US);
            if (PLAYLIST_TYPES.contains(mime)) return true;
        }
        String path = url.getPath().toLowerCase(Locale.US);
        for (String extension : PLAYLIST_EXTENSIONS) {
            if (path.endsWith(extension)) return true;
        }
        return false;
    }

    @Override
    public URLConnection getConnection() {
        return connection;
    }

    @Override
    public void close() {
        if (connection != null) connection.disconnect();
    }
}
