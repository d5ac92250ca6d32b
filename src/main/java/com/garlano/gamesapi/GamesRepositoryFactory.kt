/*
 * Takes an application, two keys and an enabled flag but ignores all of them, always returning
 * FakeGamesRepository.
 */
package com.garlano.gamesapi

import android.app.Application
import com.garlano.gamesapi.repository.GamesRepository

@Suppress("KotlinConstantConditions", "UNUSED_PARAMETER")
class GamesRepositoryFactory(application: Application, apiKey1: String, apiKey2: String, enabled: Boolean = true) {

    fun provideRepository(): GamesRepository =
        FakeGamesRepository

}
