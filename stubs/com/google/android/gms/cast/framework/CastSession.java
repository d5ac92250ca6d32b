// Stand-in for the Google Cast SDK: no Cast device or receiver can be reached here, so no session ever starts.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import java.io.IOException;

/** A session with a receiver; none is ever made here. */
public class CastSession {
    private final RemoteMediaClient remoteMediaClient;
    private double volume;

    CastSession(RemoteMediaClient client) { remoteMediaClient = client; }

    public double getVolume() { return volume; }

    public void setVolume(double volume) throws IOException { this.volume = volume; }

    public RemoteMediaClient getRemoteMediaClient() { return remoteMediaClient; }

    public void setMessageReceivedCallbacks(String namespace, Cast.MessageReceivedCallback callback) throws IOException {
        throw new IOException("Not connected to a receiver");
    }
}
