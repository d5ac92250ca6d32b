// Stand-in for the Google Cast SDK: no Cast device or receiver can be reached here, so no session ever starts.
package com.google.android.gms.cast;

public class MediaInfo {
    public static final int STREAM_TYPE_BUFFERED = 1;
    public static final int STREAM_TYPE_LIVE = 2;

    private final String contentId;
    private final String contentType;
    private final int streamType;
    private final MediaMetadata metadata;

    private MediaInfo(Builder b) {
        contentId = b.contentId;
        contentType = b.contentType;
        streamType = b.streamType;
        metadata = b.metadata;
    }

    public String getContentId() { return contentId; }
    public String getContentType() { return contentType; }
    public int getStreamType() { return streamType; }
    public MediaMetadata getMetadata() { return metadata; }

    public static class Builder {
        private final String contentId;
        private String contentType;
        private int streamType = STREAM_TYPE_BUFFERED;
        private MediaMetadata metadata;

        public Builder(String contentId) { this.contentId = contentId; }
        public Builder setContentType(String type) { contentType = type; return this; }
        public Builder setStreamType(int type) { streamType = type; return this; }
        public Builder setMetadata(MediaMetadata m) { metadata = m; return this; }
        public MediaInfo build() { return new MediaInfo(this); }
    }
}
