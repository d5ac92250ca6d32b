/*
 * Returns the UI remote config held by the application singleton, looked up again each time it is
 * invoked.
 */
package com.tordato.countryradios.screens.home.nearme

import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.remoteconfig.CountryRadiosUIRemoteConfig

object UiRemoteConfigProvider : () -> CountryRadiosUIRemoteConfig {
    override fun invoke(): CountryRadiosUIRemoteConfig = CountryRadiosApplication.instance.uiRemoteConfig
}
