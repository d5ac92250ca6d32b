// Stand-in for the Google Cast SDK: no Cast device or receiver can be reached here, so no session ever starts.
package com.google.android.gms.cast;

import org.json.JSONObject;

public class MediaSeekOptions {
    public static final int RESUME_STATE_UNCHANGED = 0;
    public static final int RESUME_STATE_PLAY = 1;
    public static final int RESUME_STATE_PAUSE = 2;

    private final long position;
    private final boolean seekToInfinite;
    private final int resumeState;
    private final JSONObject customData;

    private MediaSeekOptions(Builder b) {
        position = b.position;
        seekToInfinite = b.seekToInfinite;
        resumeState = b.resumeState;
        customData = b.customData;
    }

    public long getPosition() { return position; }
    public boolean isSeekToInfinite() { return seekToInfinite; }
    public int getResumeState() { return resumeState; }
    public JSONObject getCustomData() { return customData; }

    public static class Builder {
        private long position;
        private boolean seekToInfinite;
        private int resumeState = RESUME_STATE_UNCHANGED;
        private JSONObject customData;

        public Builder setPosition(long value) { position = value; return this; }
        public Builder setIsSeekToInfinite(boolean value) { seekToInfinite = value; return this; }
        public Builder setResumeState(int value) { resumeState = value; return this; }
        public Builder setCustomData(JSONObject value) { customData = value; return this; }
        public MediaSeekOptions build() { return new MediaSeekOptions(this); }
    }
}
