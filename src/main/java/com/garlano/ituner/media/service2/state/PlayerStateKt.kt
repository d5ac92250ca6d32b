/*
 * Maps each PlayerState one to one onto the matching PlaybackStateCompat state constant, with IDLE
 * becoming STATE_NONE.
 */
@file:JvmName("PlayerStateKt")

package com.garlano.ituner.media.service2.state

import android.support.v4.media.session.PlaybackStateCompat

internal fun PlayerState.toAndroid(): Int = when (this) {
    PlayerState.IDLE -> PlaybackStateCompat.STATE_NONE
    PlayerState.ERROR -> PlaybackStateCompat.STATE_ERROR
    PlayerState.CONNECTING -> PlaybackStateCompat.STATE_CONNECTING
    PlayerState.PLAYING -> PlaybackStateCompat.STATE_PLAYING
    PlayerState.PAUSED -> PlaybackStateCompat.STATE_PAUSED
    PlayerState.STOPPED -> PlaybackStateCompat.STATE_STOPPED
}
