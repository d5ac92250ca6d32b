package com.garlano.ituner

import com.garlano.coreprovider.ads.networks.vungle.VungleInitializer

internal object MyApplicationInitVungleClosure : () -> Unit {
    override fun invoke() = VungleInitializer.init()
}
