/*
 * Returns the billing module held by the application singleton, read afresh on each call.
 */
package com.tordato.countryradios.screens.home.nearme

import com.garlano.coreprovider.billing.BillingModule
import com.garlano.ituner.MyApplication

object BillingModuleProvider : () -> BillingModule {
    override fun invoke(): BillingModule = MyApplication.instance.billingModule
}
