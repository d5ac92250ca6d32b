/*
 * Hands out the billing module held by the application instance, reading it again on every call.
 */
package com.tordato.countryradios.screens.preferences

import com.garlano.coreprovider.billing.BillingModule
import com.garlano.ituner.MyApplication

object PreferencesFragmentBillingModuleClosure2 : Function0<BillingModule> {
    override fun invoke(): BillingModule = MyApplication.instance.billingModule
}
