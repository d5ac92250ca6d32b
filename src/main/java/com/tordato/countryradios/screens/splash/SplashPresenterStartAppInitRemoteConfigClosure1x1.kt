package com.tordato.countryradios.screens.splash

import kotlinx.coroutines.CoroutineScope

/**
 * Initializes the remote config, then refreshes the content ads remote state.
 */
class SplashPresenterStartAppInitRemoteConfigClosure1x1(
        private val presenter: SplashPresenter
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        presenter.initRemoteConfig()
        presenter.contentAdsRemoteConfig.updateRemoteState()
    }
}
