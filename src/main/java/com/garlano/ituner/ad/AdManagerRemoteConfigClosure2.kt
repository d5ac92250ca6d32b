/*
 * Singleton function object returning the default FirebaseRemoteConfig instance on each call.
 */
package com.garlano.ituner.ad

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

internal object AdManagerRemoteConfigClosure2 : () -> FirebaseRemoteConfig {
    override fun invoke(): FirebaseRemoteConfig =
        FirebaseRemoteConfig.getInstance()

}
