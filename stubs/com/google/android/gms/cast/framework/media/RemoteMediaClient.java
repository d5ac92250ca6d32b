// Stand-in for the Google Cast SDK: no Cast device or receiver can be reached here, so no session ever starts.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import java.util.ArrayList;
import java.util.List;

/** Media control of a session; without a receiver every request ends with a failed status. */
public class RemoteMediaClient implements Cast.MessageReceivedCallback {
    public static final String NAMESPACE = "urn:x-cast:com.google.cast.media";
    private final List<Callback> callbacks = new ArrayList<>();

    RemoteMediaClient() {}

    public abstract static class Callback {
        public void onStatusUpdated() {}
    }

    public interface MediaChannelResult extends Result {}

    public void registerCallback(Callback callback) { callbacks.add(callback); }
    public void unregisterCallback(Callback callback) { callbacks.remove(callback); }
    public String getNamespace() { return NAMESPACE; }
    public MediaStatus getMediaStatus() { return null; }
    public long getStreamDuration() { return 0; }
    public long getApproximateStreamPosition() { return 0; }
    public PendingResult<MediaChannelResult> play() { return notConnected(); }
    public PendingResult<MediaChannelResult> pause() { return notConnected(); }
    public PendingResult<MediaChannelResult> stop() { return notConnected(); }
    public PendingResult<MediaChannelResult> seek(MediaSeekOptions options) { return notConnected(); }
    public PendingResult<MediaChannelResult> load(MediaInfo info, MediaLoadOptions options) { return notConnected(); }

    @Override
    public void onMessageReceived(CastDevice device, String namespace, String message) {}

    private static PendingResult<MediaChannelResult> notConnected() {
        Status status = new Status(Status.NETWORK_ERROR);
        return new PendingResult<>(() -> status);
    }
}
