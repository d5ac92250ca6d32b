// Stand-in for the Google Cast SDK: no Cast device or receiver can be reached here, so no session ever starts.
package com.google.android.gms.cast;

public class MediaLoadOptions {
    private final boolean autoplay;
    private final long playPosition;

    private MediaLoadOptions(boolean autoplay, long playPosition) {
        this.autoplay = autoplay;
        this.playPosition = playPosition;
    }

    public boolean getAutoplay() { return autoplay; }
    public long getPlayPosition() { return playPosition; }

    public static class Builder {
        private boolean autoplay = true;
        private long playPosition;

        public Builder setAutoplay(boolean value) { autoplay = value; return this; }
        public Builder setPlayPosition(long position) { playPosition = position; return this; }
        public MediaLoadOptions build() { return new MediaLoadOptions(autoplay, playPosition); }
    }
}
