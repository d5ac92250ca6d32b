/*
 * Singleton action that calls DtExchangeInitializer.init() each time it is invoked.
 */
package com.garlano.ituner

import com.garlano.coreprovider.ads.networks.digitalturbine.DtExchangeInitializer

internal object MyApplicationInitDtExchangeClosure : () -> Unit {
    override fun invoke() = DtExchangeInitializer.init()
}
