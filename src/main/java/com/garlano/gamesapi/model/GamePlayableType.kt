/*
 * Distinguishes the two kinds of playable item: radio and podcast.
 */
package com.garlano.gamesapi.model

enum class GamePlayableType {
    RADIO,
    PODCAST
}
