/*
 * Factory that builds a fresh playable content repository on every call, sharing no instance.
 */
package com.tordato.countryradios.screens.player

import com.garlano.ituner.repositories.PlayableContentRepository

object SlidingPlayerActivityMainContentRepositoryClosure2 : () -> PlayableContentRepository {
    override fun invoke(): PlayableContentRepository {
        return PlayableContentRepository()
    }
}
