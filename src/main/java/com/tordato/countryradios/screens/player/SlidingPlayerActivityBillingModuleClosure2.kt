/*
 * Supplies the application-wide billing module, reading it from the application instance on every
 * call.
 */
package com.tordato.countryradios.screens.player

import com.garlano.coreprovider.billing.BillingModule
import com.garlano.ituner.MyApplication

object SlidingPlayerActivityBillingModuleClosure2 : Function0<BillingModule> {
    override fun invoke(): BillingModule {
        return MyApplication.getInstance().billingModule
    }
}
