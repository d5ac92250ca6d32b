/*
 * Supplies the application's UI remote config, asking the application instance for it each time
 * the function is invoked.
 */
package com.tordato.countryradios.screens.main

import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.remoteconfig.CountryRadiosUIRemoteConfig

internal object MainActivityUiRemoteConfigClosure2 : () -> CountryRadiosUIRemoteConfig {
    override fun invoke(): CountryRadiosUIRemoteConfig {
        return CountryRadiosApplication.getInstance().getUiRemoteConfig()
    }
}
