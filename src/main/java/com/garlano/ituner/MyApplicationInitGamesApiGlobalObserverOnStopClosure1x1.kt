/*
 * Suspend action that ignores its scope and tells the application's games repository the app went
 * to the background.
 */
package com.garlano.ituner

import kotlinx.coroutines.CoroutineScope

internal class MyApplicationInitGamesApiGlobalObserverOnStopClosure1x1(
    private val application: MyApplication,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        application.gamesRepository.onAppBackgrounded()
    }
}
