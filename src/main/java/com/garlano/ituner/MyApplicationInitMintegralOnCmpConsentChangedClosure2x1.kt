package com.garlano.ituner

import android.app.Application
import com.garlano.coreprovider.ads.networks.mintegral.MintegralInitializer

internal class MyApplicationInitMintegralOnCmpConsentChangedClosure2x1(private val application: Application, private val isConsent: Boolean) : () -> Unit {
    override fun invoke() = MintegralInitializer.updateGdprConsent(application, isConsent)
}
