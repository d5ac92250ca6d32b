package com.garlano.player.transport;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/** Opens a stream URL far enough to tell a redirect, a playlist or a stream apart. */
public abstract class AbsTransport {

    protected URL url;

    public void setURL(URL url) {
        this.url = url;
    }

    public abstract void connect() throws IOException;

    /** Where the server sends the client instead, or null. */
    public abstract String getRedirectLocation();

    /** Whether the answer looks like a playlist (by its content type or the path's extension). */
    public abstract boolean isPotentialPlaylist();

    public abstract URLConnection getConnection();

    public abstract void close();

    public static void safeClose(AbsTransport transport) {
        if (transport != null) {
            try {
                transport.close();
            } catch (RuntimeException ignored) {
            }
        }
    }
}
