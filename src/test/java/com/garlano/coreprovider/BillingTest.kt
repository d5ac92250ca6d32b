package com.garlano.coreprovider

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import com.android.billingclient.api.BillingStandIn
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.garlano.coreprovider.billing.BillingModule
import com.garlano.coreprovider.billing.model.AppSkuPrice
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BillingTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val inits = mutableListOf<Boolean>()
    private val purchases = mutableListOf<AppSkuPrice?>()

    @After
    fun clearStore() {
        BillingStandIn.owned.clear()
        BillingStandIn.products.clear()
    }

    private fun connected(): BillingModule {
        val module = BillingModule.getComponent(app, listOf("pro_version"), "PLACEHOLDER_PLAY_PUBLIC_KEY")
        module.addPurchaseListener(object : BillingModule.PurchaseListener {
            override fun onAppPurchased(sku: AppSkuPrice?, isRestored: Boolean) { purchases += sku }
        })
        module.connect(object : BillingModule.InitListener {
            override fun onInit(initSuccess: Boolean) { inits += initSuccess }
        })
        waitFor { inits.isNotEmpty() }
        return module
    }

    @Test
    fun connectsUnpaidAndAPurchaseFlowEndsCancelled() {
        BillingStandIn.products["pro_version"] = ProductDetails("pro_version", 1_990_000, "EUR")
        val module = connected()
        assertEquals(listOf(false), inits)
        assertTrue(module.isInitialized)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        module.purchaseInApp(activity, "pro_version")
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(purchases.isEmpty())

        module.disconnect()
        assertFalse(module.isInitialized)
    }

    @Test
    fun anOwnedPurchaseWithoutAValidSignatureDoesNotUnlock() {
        BillingStandIn.owned += Purchase(
            """{"productIds":["pro_version"],"purchaseToken":"token","purchaseState":0,"acknowledged":true}""", "c2lnbmF0dXJl"
        )
        connected()
        assertEquals(listOf(false), inits)
    }
}
