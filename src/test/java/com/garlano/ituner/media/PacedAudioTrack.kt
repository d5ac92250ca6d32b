package com.garlano.ituner.media

import android.media.AudioTrack
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack

/**
 * Robolectric's AudioTrack counts each frame as played the moment it is written, so a player empties its buffer as
 * fast as it can decode: a live stream, which arrives in real time after its first burst, then rebuffers and never
 * gathers the buffer it waits for. This one plays the written frames at the track's rate in real time, as a device does:
 * Robolectric's clock races ahead of the stream while a view animates (each frame moves it on by 15 ms).
 */
@Implements(AudioTrack::class)
class PacedAudioTrack : ShadowAudioTrack() {
    @RealObject private lateinit var track: AudioTrack
    private var played = 0L
    private var at = 0L

    @Implementation
    public override fun getPlaybackHeadPosition(): Int {
        val now = System.nanoTime() / 1_000_000
        if (track.playState == AudioTrack.PLAYSTATE_PLAYING && at > 0) played += (now - at) * track.sampleRate / 1000
        at = now
        played = minOf(played, super.getPlaybackHeadPosition().toLong())
        return played.toInt()
    }
}
