// Stand-in for the Mintegral SDK: no ad server; only the types and members that the ad-verification engine names.
package com.mbridge.msdk.playercommon.exoplayer2;

import java.util.concurrent.CopyOnWriteArrayList;

/** The network's bundled player: it plays nothing here, so it never reaches a playing state. */
public class SimpleExoPlayer implements Player {
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private float volume = 1f;
    private long duration;
    private boolean playing;

    @Override
    public void addListener(EventListener listener) { listeners.add(listener); }

    public boolean isPlaying() { return playing; }
    public long getDuration() { return duration; }
    public float getVolume() { return volume; }
    public void setVolume(float volume) { this.volume = volume; }
}
