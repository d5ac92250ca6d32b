/*
 * Starts an in-app purchase of the given product only when the billing module reports it is
 * initialized. Otherwise it shows a toast and starts nothing.
 */
package com.garlano.ituner.billing

import androidx.fragment.app.FragmentActivity
import com.garlano.coreprovider.billing.BillingModule
import com.garlano.ituner.utils.Utils

object BillingUseCase {

    fun triggerAppPurchase(billingModule: BillingModule, activity: FragmentActivity, productKey: String) {
        when (billingModule.isInitialized) {
            true -> billingModule.purchaseInApp(activity, productKey)
            else -> Utils.showToast(activity, "Billing not initialized")
        }
    }
}
