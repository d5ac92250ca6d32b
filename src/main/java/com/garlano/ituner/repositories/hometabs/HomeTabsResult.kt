/*
 * Holds a list of home tabs together with one of three Source values.
 */
package com.garlano.ituner.repositories.hometabs

data class HomeTabsResult(
    val tabs: List<HomeTabInfo>,
    val source: Source
) {
    enum class Source {
        REMOTE,
        FALLBACK_CACHED,
        FALLBACK_STATIC
    }
}
