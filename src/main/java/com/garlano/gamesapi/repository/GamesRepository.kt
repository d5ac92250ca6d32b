/*
 * Declares the calls that record UI clicks, searches, interstitials, play sessions and app
 * lifecycle changes.
 */
package com.garlano.gamesapi.repository

import com.garlano.gamesapi.model.GameBottomMenuType
import com.garlano.gamesapi.model.GamePlayableType
import com.garlano.gamesapi.model.GameTopTabType

interface GamesRepository {
    fun registerTopTabClick(type: GameTopTabType)
    fun registerBottomMenuClick(type: GameBottomMenuType)
    fun registerInterstitial()
    /**
     * Only this call produces the non-null item that registerPlayEnded requires, so a null result
     * leaves no session to end.
     */
    suspend fun registerPlayStarted(playableId: Long, type: GamePlayableType, isRetry: Boolean, isResume: Boolean): GamesStartedItem?
    suspend fun registerPlayEnded(item: GamesStartedItem, completed: Boolean)
    fun registerSearch(query: String)
    suspend fun onAppCreated()
    suspend fun onAppForegrounded()
    suspend fun onAppBackgrounded()
}
