package com.tordato.countryradios.screens.main

import com.garlano.gamesapi.repository.GamesRepository2
import com.garlano.ituner.MyApplication

internal object MainActivityGamesRepositoryClosure2 : () -> GamesRepository2 {
  override fun invoke(): GamesRepository2 {
    return MyApplication.getInstance().gamesRepository
  }
}
