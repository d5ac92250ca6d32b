/*
 * Defines the billing API the app uses: connect with an init callback, buy a product id from an
 * activity, disconnect, and check readiness. Purchase listeners live in this base class so
 * implementations can notify them. getComponent builds a BillingModuleImpl with the unlock product
 * ids and the base64 public key.
 */
package com.garlano.coreprovider.billing

import android.app.Application
import androidx.fragment.app.FragmentActivity
import com.garlano.coreprovider.billing.model.AppSkuPrice

abstract class BillingModule {

    val purchaseListeners = mutableListOf<PurchaseListener>()

    fun addPurchaseListener(listener: PurchaseListener) {
        // A listener that is already registered is not added again, so each one is called once per
        // purchase event.
        if (!purchaseListeners.contains(listener))
            purchaseListeners += listener
    }

    fun removePurchaseListener(listener: PurchaseListener) {
        purchaseListeners -= listener
    }

    abstract fun connect(initListener: InitListener)

    abstract fun disconnect()

    abstract fun purchaseInApp(activity: FragmentActivity, sku: String)

    abstract val isInitialized: Boolean

    interface InitListener {
        fun onInit(initSuccess: Boolean)
    }

    interface PurchaseListener {
        fun onAppPurchased(sku: AppSkuPrice?, isRestored: Boolean)
    }

    companion object {

        /**
         * Each call builds a new instance with its own billing client and its own listener list.
         */
        @JvmStatic
        fun getComponent(application: Application, applicationSKUs: List<String>, base64Key: String): BillingModule =
            BillingModuleImpl(application, applicationSKUs, base64Key)

    }

}
