/*
 * Singleton function object that builds a new AdPreferencesUseCase from AdManager's application on
 * every invocation.
 */
package com.garlano.ituner.ad

import com.garlano.coreprovider.preferences.AdPreferencesUseCase

internal object AdManagerAdPreferencesDataSourceClosure2 : () -> AdPreferencesUseCase {
    override fun invoke(): AdPreferencesUseCase =
        AdPreferencesUseCase(AdManager.application)

}
