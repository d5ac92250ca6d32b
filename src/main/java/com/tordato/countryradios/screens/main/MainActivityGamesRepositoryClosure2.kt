/*
 * Supplies the games repository held by the application instance, fetched again each time the
 * function is called.
 */
package com.tordato.countryradios.screens.main

import com.garlano.gamesapi.repository.GamesRepository
import com.garlano.ituner.MyApplication

internal object MainActivityGamesRepositoryClosure2 : () -> GamesRepository {
  override fun invoke(): GamesRepository {
    return MyApplication.getInstance().gamesRepository
  }
}
