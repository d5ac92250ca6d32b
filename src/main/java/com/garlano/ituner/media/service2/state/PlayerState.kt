/*
 * Playback phases a player moves through, from idle to stopped or error.
 */
package com.garlano.ituner.media.service2.state

enum class PlayerState {
    IDLE,
    ERROR,
    CONNECTING,
    PLAYING,
    PAUSED,
    STOPPED,
}
