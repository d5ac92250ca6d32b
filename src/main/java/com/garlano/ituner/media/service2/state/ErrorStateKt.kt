/*
 * Maps each ErrorState to an Android media-session error code: only GEOLOCATION_INVALID and
 * PLAYABLE_UNAVAIALBLE become the not-in-region code, and every other value, NONE included,
 * becomes the unknown-error code.
 */
@file:JvmName("ErrorStateKt")

package com.garlano.ituner.media.service2.state

import android.support.v4.media.session.PlaybackStateCompat

internal fun ErrorState.toAndroid(): Int = when (this) {
    ErrorState.NONE -> PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR
    ErrorState.NETWORK_UNREACHABLE -> PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR
    ErrorState.GEOLOCATION_INVALID -> PlaybackStateCompat.ERROR_CODE_NOT_AVAILABLE_IN_REGION
    ErrorState.PLAYABLE_UNAVAIALBLE -> PlaybackStateCompat.ERROR_CODE_NOT_AVAILABLE_IN_REGION
    ErrorState.PLAYABLE_LOAD_ERROR -> PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR
}
