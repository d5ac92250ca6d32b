/*
 * Implements the games repository contract with no behaviour: every click, search, interstitial
 * and lifecycle call returns without doing anything, and starting play yields no item.
 */
package com.garlano.gamesapi

import com.garlano.gamesapi.model.GameBottomMenuType
import com.garlano.gamesapi.model.GamePlayableType
import com.garlano.gamesapi.model.GameTopTabType
import com.garlano.gamesapi.repository.GamesRepository
import com.garlano.gamesapi.repository.GamesStartedItem

/**
 * As an object, one shared instance serves every caller, and because it holds no state the order
 * of calls has no effect.
 */
object FakeGamesRepository : GamesRepository {

    override fun registerTopTabClick(type: GameTopTabType) {
        // Nothing
    }

    override fun registerBottomMenuClick(type: GameBottomMenuType) {
        // Nothing
    }

    override fun registerInterstitial() {
        // Nothing
    }

    /**
     * Returning null leaves callers without a started item, so they have nothing to hand to
     * registerPlayEnded.
     */
    override suspend fun registerPlayStarted(
        playableId: Long,
        type: GamePlayableType,
        isRetry: Boolean,
        isResume: Boolean
    ): GamesStartedItem? = null

    override suspend fun registerPlayEnded(item: GamesStartedItem, completed: Boolean) {
        // Nothing
    }

    override fun registerSearch(query: String) {
        // Nothing
    }

    override suspend fun onAppCreated() {
        // Nothing
    }

    override suspend fun onAppForegrounded() {
        // Nothing
    }

    override suspend fun onAppBackgrounded() {
        // Nothing
    }

}
