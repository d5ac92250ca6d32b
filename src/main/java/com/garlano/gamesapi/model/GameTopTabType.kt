/*
 * Enumerates the five top tab kinds, from TOP_STATIONS to CUSTOM.
 */
package com.garlano.gamesapi.model

enum class GameTopTabType {
    TOP_STATIONS,
    RECENTS,
    FAVORITES,
    NEAR_ME,
    CUSTOM;
}
