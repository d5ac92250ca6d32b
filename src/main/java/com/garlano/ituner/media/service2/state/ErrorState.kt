/*
 * Reasons a playback failure can have, with NONE meaning no error.
 */
package com.garlano.ituner.media.service2.state

enum class ErrorState {
    NONE,
    NETWORK_UNREACHABLE,
    GEOLOCATION_INVALID,
    PLAYABLE_UNAVAIALBLE,
    PLAYABLE_LOAD_ERROR,
}
