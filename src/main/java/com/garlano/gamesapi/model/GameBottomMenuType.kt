/*
 * Lists the seven bottom menu destinations, from HOME to PREFERENCES.
 */
package com.garlano.gamesapi.model

enum class GameBottomMenuType {
    HOME,
    STATIONS,
    NATIONALS,
    REGIONALS,
    FAVORITES,
    PODCASTS,
    PREFERENCES
}
