/*
 * Callback that does nothing when invoked and returns Unit.
 */
package com.tordato.countryradios.screens.main

internal object MainActivityLoadDeepLinkRadioOnChangedClosure1x2 : () -> Unit {
    override fun invoke() = Unit
}
