package com.garlano.ituner

import com.garlano.coreprovider.ads.networks.mintegral.MintegralInitializer

internal object MyApplicationInitMintegralClosure : () -> Unit {
    override fun invoke() = MintegralInitializer.init()
}
