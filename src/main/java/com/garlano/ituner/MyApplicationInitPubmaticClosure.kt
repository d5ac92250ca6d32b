package com.garlano.ituner

import com.garlano.coreprovider.ads.networks.pubmatic.PubmaticInitializer
import com.garlano.ituner.application.AppSettingsManager

internal object MyApplicationInitPubmaticClosure : () -> Unit {
    override fun invoke() = PubmaticInitializer.init(AppSettingsManager.appStoreUrl ?: "")
}
