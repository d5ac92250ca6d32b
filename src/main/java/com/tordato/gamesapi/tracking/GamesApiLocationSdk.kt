/*
 * Singleton whose two Application-taking calls, one suspending, have empty bodies.
 */
package com.tordato.gamesapi.tracking

import android.app.Application

object GamesApiLocationSdk {

    fun onApplicationCreated(application: Application) { }

    suspend fun beginDataCollection(application: Application) { }
}
