package com.garlano.ituner

import android.app.Application
import com.garlano.coreprovider.ads.networks.mintegral.MintegralInitializer

internal class MyApplicationInitMintegralOnLegacyConsentChangedClosure2x1(private val application: Application, private val consent: Boolean) : () -> Unit {
    override fun invoke() = MintegralInitializer.updateLegacyConsent(application, consent)
}
