/*
 * Null-tolerant helpers over PlaybackStateCompat: a null state is never loading or playing and
 * prints as "null". Loading means connecting or buffering, and playing means the playing state
 * only. isLoadingOrPlaying is the union of the two. toStateString maps each state constant to a
 * readable label.
 */
package com.garlano.ituner.media.service2.session;

import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.Nullable;

public class PlaybackStateUtils {

    /**
     * Connecting, buffering and playing return true; paused, stopped, error, skipping and the
     * other states return false.
     */
    public static boolean isLoadingOrPlaying(@Nullable PlaybackStateCompat playbackState) {
        if (playbackState == null) return false;
        int state = playbackState.getState();
        return state == PlaybackStateCompat.STATE_CONNECTING
                || state == PlaybackStateCompat.STATE_BUFFERING
                || state == PlaybackStateCompat.STATE_PLAYING;
    }

    public static boolean isLoading(@Nullable PlaybackStateCompat playbackState) {
        if (playbackState == null) return false;
        int state = playbackState.getState();
        return state == PlaybackStateCompat.STATE_CONNECTING
                || state == PlaybackStateCompat.STATE_BUFFERING;
    }

    public static boolean isPlaying(@Nullable PlaybackStateCompat playbackState) {
        if (playbackState == null) return false;
        return playbackState.getState() == PlaybackStateCompat.STATE_PLAYING;
    }

    public static String toStateString(@Nullable PlaybackStateCompat playbackState) {
        if (playbackState == null) return "null";
        // Labels match the constant names except for STATE_NONE, and any code not listed gives
        // "DEFAULT (unknown)".
        switch (playbackState.getState()) {
            case PlaybackStateCompat.STATE_CONNECTING: {
                return "STATE_CONNECTING";
            }
            case PlaybackStateCompat.STATE_BUFFERING: {
                return "STATE_BUFFERING";
            }
            case PlaybackStateCompat.STATE_ERROR: {
                return "STATE_ERROR";
            }
            case PlaybackStateCompat.STATE_FAST_FORWARDING: {
                return "STATE_FAST_FORWARDING";
            }
            case PlaybackStateCompat.STATE_NONE: {
                // STATE_NONE is reported under the label "STATE_IDLE", not its own constant name.
                return "STATE_IDLE";
            }
            case PlaybackStateCompat.STATE_PAUSED: {
                return "STATE_PAUSED";
            }
            case PlaybackStateCompat.STATE_PLAYING: {
                return "STATE_PLAYING";
            }
            case PlaybackStateCompat.STATE_REWINDING: {
                return "STATE_REWINDING";
            }
            case PlaybackStateCompat.STATE_SKIPPING_TO_NEXT: {
                return "STATE_SKIPPING_TO_NEXT";
            }
            case PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS: {
                return "STATE_SKIPPING_TO_PREVIOUS";
            }
            case PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM: {
                return "STATE_SKIPPING_TO_QUEUE_ITEM";
            }
            case PlaybackStateCompat.STATE_STOPPED: {
                return "STATE_STOPPED";
            }
            default: {
                return "DEFAULT (unknown)";
            }
        }
    }

    /**
     * Private constructor: the class is used only through its static methods.
     */
    private PlaybackStateUtils() {
        // Utility class
    }
}
