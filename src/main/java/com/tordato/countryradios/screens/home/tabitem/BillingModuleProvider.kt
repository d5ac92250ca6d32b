/*
 * Supplies the application-wide billing module as a no-argument function, reading it afresh on
 * every call.
 */
package com.tordato.countryradios.screens.home.tabitem

import com.garlano.coreprovider.billing.BillingModule
import com.garlano.ituner.MyApplication

class BillingModuleProvider : () -> BillingModule {
    override fun invoke(): BillingModule = MyApplication.instance.billingModule

    companion object {
        @JvmField
        val INSTANCE = BillingModuleProvider()
    }
}
