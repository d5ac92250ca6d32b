/*
 * Suspending callable that ignores its coroutine scope and only asks the splash presenter to
 * register the device.
 */
package com.tordato.countryradios.screens.splash

import kotlinx.coroutines.CoroutineScope

class SplashPresenterStartAppRegisterDeviceClosure1x1(
        private val presenter: SplashPresenter
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        presenter.registerDevice()
    }
}
