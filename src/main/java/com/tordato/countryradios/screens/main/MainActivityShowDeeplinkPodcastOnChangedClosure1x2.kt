/*
 * Callback that does nothing when invoked and returns Unit.
 */
package com.tordato.countryradios.screens.main

internal object MainActivityShowDeeplinkPodcastOnChangedClosure1x2 : () -> Unit {
    override fun invoke() = Unit
}
