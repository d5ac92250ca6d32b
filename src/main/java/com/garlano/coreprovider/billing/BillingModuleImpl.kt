/*
 * Implements BillingModule on the Play Billing library for one-time in-app products. connect
 * builds the client and starts the connection. When setup succeeds, a coroutine reads the owned
 * purchases, keeps those in PURCHASED state with a valid signature, and tells the init listener
 * whether any of them is an unlock product. purchaseInApp picks the product-details flow or the
 * older SKU-details flow, caches the product's price in skuPrices and launches the Play purchase
 * screen, and results arrive in onPurchaseFinished, which acknowledges new verified purchases and
 * passes the cached price to the purchase listeners. connect must run first, because until then
 * billingClient is null.
 */
package com.garlano.coreprovider.billing

import android.app.Activity
import android.app.Application
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResult
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.android.billingclient.api.querySkuDetails
import com.garlano.coreprovider.billing.model.AppSkuPrice
import com.garlano.coreprovider.billing.security.Security
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

class BillingModuleImpl internal constructor(
    private val context: Application,
    skusForAppUnlock: List<String>,
    private val base64PublicKey: String
) : BillingModule() {

    /**
     * Null until connect builds it, and it stays null when the public key is blank, which makes
     * purchaseInApp and verifyPendingTransactions show an error toast instead of going on.
     */
    private var billingClient: BillingClient? = null

    /**
     * Set by connect and called from queryPurchasedItems, once per successful query, with the
     * unlock result.
     */
    private var initListener: InitListener? = null
    /**
     * Holds the most recently launched lookup coroutine, from setup or from a purchase. Each
     * launch overwrites it, and disconnect cancels only the one stored here.
     */
    private var queryJob: Job? = null
    /**
     * Copied into a set so duplicate ids collapse and the membership checks in queryPurchasedItems
     * are direct lookups.
     */
    private val skusForAppUnlock: Set<String> = skusForAppUnlock.toSet()
    /**
     * Prices are cached by product id when a purchase screen is launched and read back in
     * handlePurchase. The map is concurrent because writes happen in GlobalScope coroutines while
     * reads happen in the purchase callback.
     */
    private val skuPrices = ConcurrentHashMap<String, AppSkuPrice>()

    /*-------------------- Start billing setup interface methods --------------------*/

    override val isInitialized: Boolean
        get() = billingClient != null && billingClient?.isReady == true

    /**
     * Initialize the billing client and start the setup.
     */
    override fun connect(initListener: InitListener) {
        // Without a public key purchases can't be verified, so billing is not set up.
        if (base64PublicKey.isBlank()) {
            // Returns without calling initListener, so a caller waiting for onInit gets no
            // callback at all.
            return
        }

        // enablePendingPurchases lets PENDING purchases reach handlePurchase, where they are only
        // logged.
        billingClient = BillingClient.newBuilder(context)
            .enablePendingPurchases()
            .setListener(onPurchaseFinished)
            .build()

        Timber.d("Initializing billing client...")
        // The listener is stored before startConnection so it is in place when the setup callback
        // runs the purchase query.
        this.initListener = initListener
        // The connection is made asynchronously, and its outcome arrives in onBillingInitialized.
        billingClient?.startConnection(onBillingInitialized)
    }

    /**
     * Disconnect from the Play Store billing.
     */
    override fun disconnect() {
        if (billingClient != null) {
            Timber.d("Ending connection...")
            billingClient?.endConnection()
        }
        // Cancelling the stored job stops a pending lookup before it can launch a purchase screen
        // or call the init listener after disconnect.
        queryJob?.cancel()
        queryJob = null
    }

    /**
     * Unlock the app and use billing to purchase it if necessary.
     */
    override fun purchaseInApp(activity: FragmentActivity, sku: String) {
        if (billingClient == null) {
            showErrorToast(activity, "Billing client not initialized")
            return
        }

        Timber.d("Launching billing flow... for activity => " + activity.componentName)

        // The response code for this feature string picks the flow: OK selects the product-details
        // path, and FEATURE_NOT_SUPPORTED selects the SKU-details path.
        val resultCode = billingClient?.isFeatureSupported("fff")

        val isSupported = when (resultCode?.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                Timber.d("Using new billing API")
                true
            }

            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> {
                Timber.d("Using deprecated billing API")
                false
            }

            else -> {
                // Any other code is only logged, and the purchase is dropped with no toast shown
                // to the user.
                Timber.d("Unable to launch purchase: ${resultCode?.debugMessage}")
                return
            }
        }

        if (isSupported) {
            versionFivePurchaseInApp(activity, sku)
        } else {
            deprecatedPurchaseInApp(activity, sku)
        }
    }

    /**
     * Runs the owned-purchase query again in the background, so the init listener is called again
     * with the current unlock result.
     */
    fun verifyPendingTransactions(activity: FragmentActivity) {
        if (billingClient == null) {
            showErrorToast(activity, "Billing client not initialized")
            return
        }
        GlobalScope.launch {
            queryPurchasedItems()
        }
    }

    /**
     * Query the owned in-app purchases and report whether one of them unlocks the app.
     */
    suspend fun queryPurchasedItems() {
        // The timing covers only the purchases query, converted from nanoseconds to milliseconds;
        // for example 2,500,000 ns is logged as 2.5 ms.
        val start = System.nanoTime()
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)
            .build()
        val result = billingClient!!.queryPurchasesAsync(params)
        val elapsed = (System.nanoTime() - start).toDouble() / 1e6
        Timber.i("Init querying purchases elapsed time: $elapsed ms")
        // Quit on a bad result code
        if (result.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            // A bad response code returns without calling the init listener, so this query
            // delivers no onInit.
            Timber.w("Billing client was null or result code (${result.billingResult.responseCode}) was bad - quitting")
            return
        }
        Timber.d("Query inventory SUCCESS")

        val purchasesList = result.purchasesList
        // Only completed purchases with a valid signature count
        val validPurchasesList = ArrayList<Purchase>()
        // PENDING purchases and purchases whose signature check fails are dropped before any
        // product id is read.
        for (p in purchasesList) {
            if (p.purchaseState == Purchase.PurchaseState.PURCHASED && verifyPurchaseLocally(p)) {
                validPurchasesList.add(p)
            }
        }

        // A purchase can hold several product ids, so all of them are flattened into one list.
        val skuItems = ArrayList<String>()
        for (valid in validPurchasesList) {
            skuItems.addAll(valid.products)
        }

        // Stops at the first unlock id. With purchases holding [a] and [b] and an unlock set {b},
        // the loop reaches b and reports true; with no match, or with no valid purchases, the
        // listener gets false.
        if (skuItems.isNotEmpty()) {
            for (sku in skuItems) {
                if (skusForAppUnlock.contains(sku)) {
                    initListener?.onInit(true)
                    return
                }
            }
            initListener?.onInit(initSuccess = false)
        } else {
            initListener?.onInit(initSuccess = false)
        }
    }

    /*-------------------- End billing setup interface methods --------------------*/

    /*-------------------- Start billing helper methods --------------------*/

    /**
     * Callback that notifies when the billing setup is finished.
     */
    private val onBillingInitialized = object : BillingClientStateListener {

        // The client calls this once the connection attempt has finished.
        override fun onBillingSetupFinished(result: BillingResult) {
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                Timber.d("Billing setup SUCCESS. Querying inventory...")
                // Cancelling first keeps two purchase queries from running at once if setup
                // reports success again.
                queryJob?.cancel()
                queryJob = GlobalScope.launch {
                    queryPurchasedItems()
                }
            } else {
                // On failure the init listener is not called.
                Timber.e("Billing setup FAILED (responseCode=${result.responseCode}): ${result.debugMessage}")
            }
        }

        override fun onBillingServiceDisconnected() {
            // Only logged; no reconnect is attempted here, so connect has to run again to restore
            // the connection.
            Timber.w("Billing service DISCONNECTED.")
        }
    }

    /**
     * Handles the purchase result from the API
     */
    private val onPurchaseFinished = PurchasesUpdatedListener { result, purchases ->
        when (result.responseCode) {
            // A null purchase list with OK is ignored, and each purchase in the list goes through
            // handlePurchase.
            BillingClient.BillingResponseCode.OK -> {
                purchases?.let { items ->
                    items.forEach { item ->
                        handlePurchase(item)
                    }
                }
            }

            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Timber.w("onPurchasesUpdated() - item already owned")
                // Listeners get no price and isRestored true, because the product is already owned
                // and no new purchase took place.
                notifyAppPurchased(null, true)
            }

            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> {
                Timber.e("onPurchasesUpdated() - item is not available for purchase")
            }

            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                Timber.e("onPurchasesUpdated() - error with selected payment method")
            }

            // A cancelled flow notifies no listener.
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                Timber.i("onPurchasesUpdated() - user cancelled the purchase flow, ignoring event")
            }

            else -> {
                Timber.w("onPurchasesUpdated() got unknown resultCode: ${result.responseCode}")
            }
        }
        Timber.d("onPurchasesUpdated() finished executing")
    }

    /**
     * Purchase method for the deprecated SKU details API
     */
    private fun deprecatedPurchaseInApp(activity: FragmentActivity, productId: String) {
        val skuDetailsParams = SkuDetailsParams.newBuilder()
            .setSkusList(listOf(productId))
            .setType(BillingClient.SkuType.INAPP)
            .build()
        // The lookup runs in a GlobalScope coroutine so the suspend query can be awaited, and the
        // new job replaces queryJob.
        queryJob = GlobalScope.launch {
            val result = billingClient!!.querySkuDetails(skuDetailsParams)
            // Only SERVICE_UNAVAILABLE gets a toast; other failure codes fall through to the
            // details check.
            if (result.isServiceUnavailable()) {
                showErrorToast(activity, "Billing service unavailable")
                return@launch
            }
            // An empty or null list means no details came back for the id, so nothing is launched.
            val skuDetails = result.skuDetailsList?.firstOrNull() ?: run {
                Timber.e("SKU $productId doesn't exist, ignoring purchase")
                return@launch
            }
            // The query can finish after the user has left the screen. Only a resumed activity
            // gets the purchase screen; otherwise the purchase is dropped without notice.
            if (activity.lifecycle.currentState == Lifecycle.State.RESUMED) {
                // The price is cached before launching so handlePurchase can report it later. For
                // example, priceAmountMicros of 990000 means 0.99 in priceCurrencyCode, stored
                // under productId.
                skuPrices[productId] = AppSkuPrice(
                    productId,
                    skuDetails.priceAmountMicros,
                    skuDetails.priceCurrencyCode
                )
                val params = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build()
                billingClient?.launchBillingFlow(activity, params)
            }
        }
    }

    /**
     * Purchase method for the product details API
     */
    private fun versionFivePurchaseInApp(activity: FragmentActivity, productId: String) {
        // Follows the same steps as the SKU path, but on the product-details API, with the product
        // type set on each product.
        val product = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(productId)
            .setProductType(BillingClient.ProductType.INAPP)
            .build()
        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(listOf(product))
                .build()
        queryJob = GlobalScope.launch {
            val result = billingClient!!.queryProductDetails(queryProductDetailsParams)
            if (result.isServiceUnavailable()) {
                showErrorToast(activity, "Billing service unavailable")
                return@launch
            }
            val productDetails = result.productDetailsList?.firstOrNull() ?: run {
                Timber.e("SKU $productId doesn't exist, ignoring purchase")
                return@launch
            }
            if (activity.lifecycle.currentState == Lifecycle.State.RESUMED) {
                // Only one-time offers carry a price. Without an offer no price is cached, and
                // listeners later receive null for this product.
                productDetails.oneTimePurchaseOfferDetails?. let {
                    skuPrices[productId] = AppSkuPrice(
                        productId,
                        it.priceAmountMicros,
                        it.priceCurrencyCode
                    )
                }
                val productDetailsParamsList =
                    listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .build()
                    )
                val billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build()
                // The result of the flow comes back through onPurchaseFinished, not through this
                // call.
                billingClient?.launchBillingFlow(activity, billingFlowParams)
            }
        }
    }

    /**
     * Automatically consumes all the purchase types that are currently bought, returning to the
     * "unpurchased" state for every managed product
     */
    private suspend fun removeTestPurchases() {
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)
            .build()
        val result = billingClient!!.queryPurchasesAsync(params)
        // Quit on a bad result code
        if (result.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Timber.w("Billing client was null or result code (${result.billingResult.responseCode}) was bad - quitting")
            return
        }
        Timber.d("Query inventory SUCCESS")

        // Only completed purchases are consumed
        val purchasesList = ArrayList<Purchase>()
        for (p in result.purchasesList) {
            if (p.purchaseState == Purchase.PurchaseState.PURCHASED) {
                purchasesList.add(p)
            }
        }

        for (purchase in purchasesList) {
            removePurchase(purchase)
        }
        initListener?.onInit(false)
    }

    private fun removePurchase(purchase: Purchase) {
        val consumeParams =
            ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
        billingClient?.consumeAsync(consumeParams) { result, _ ->
            Timber.d("Consumed old in-app => $result")
        }
    }

    private fun handlePurchase(purchase: Purchase) {
        when (purchase.purchaseState) {
            Purchase.PurchaseState.PURCHASED -> {
                // Purchases that are already acknowledged are skipped, so they do not notify
                // listeners again.
                if (!purchase.isAcknowledged) {
                    val isPurchaseValid = verifyPurchaseLocally(purchase)
                    if (isPurchaseValid) {
                        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                        // Play refunds one-time purchases that are not acknowledged in time. The
                        // empty callback means the result of the acknowledgement is not checked.
                        billingClient?.acknowledgePurchase(acknowledgePurchaseParams) {
                            // Purchase acknowledged
                        }
                        // Listeners are told right after the acknowledge request is sent, without
                        // waiting for it to finish. The price is the one cached for the first
                        // product id, or null if none was cached.
                        notifyAppPurchased(
                            skuPrices[purchase.products.firstOrNull()],
                            false
                        )
                    }
                }

            }

            // Pending purchases are only logged, and any other state passes through with no
            // action.
            Purchase.PurchaseState.PENDING -> {
                Timber.i("PENDING purchase with sku=${purchase.products.joinToString()}")
            }
        }
    }

    /**
     * Verify that the purchase was signed correctly for this developer's public key.
     */
    private fun verifyPurchaseLocally(purchase: Purchase): Boolean {
        var verificationSuccess: Boolean
        // Only an IOException from the check is turned into a failed verification. The result
        // gates both acknowledgement in handlePurchase and the unlock check in
        // queryPurchasedItems.
        try {
            // To verify purchase
            Timber.d("Verifying purchase...")
            verificationSuccess = Security.verifyPurchase(
                base64PublicKey,
                purchase.originalJson,
                purchase.signature
            )
        } catch (e: IOException) {
            Timber.e("Got an exception trying to validate a purchase: $e")
            verificationSuccess = false
        }
        if (!verificationSuccess) {
            Timber.i("Got a purchase: $purchase but signature is bad. Skipping...")
            return false
        } else {
            Timber.d("Got a verified purchase: $purchase")
            return true
        }

    }

    /**
     * Process the event when an item is purchased
     */
    private fun notifyAppPurchased(price: AppSkuPrice?, itemAlreadyOwned: Boolean) {
        // Listeners are called in registration order, on the thread that delivered the purchase
        // result.
        for (listener in purchaseListeners) {
            listener.onAppPurchased(price, itemAlreadyOwned)
        }
    }

    /*-------------------- End billing helper methods --------------------*/

    companion object
}

/**
 * JvmName gives each extension its own JVM name. Without it, each extension would compile to the
 * same static signature as the same-named top-level function that takes the same result type.
 */
@JvmName("productDetailsServiceUnavailable")
private fun ProductDetailsResult.isServiceUnavailable() =
    this.billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE

@JvmName("skuDetailsServiceUnavailable")
private fun SkuDetailsResult.isServiceUnavailable() =
    this.billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE

private fun isServiceUnavailable(
    skuDetailsResult: SkuDetailsResult
): Boolean = isServiceUnavailable(skuDetailsResult.billingResult)

private fun isServiceUnavailable(
    skuDetailsResult: ProductDetailsResult
): Boolean = isServiceUnavailable(skuDetailsResult.billingResult)

private fun isServiceUnavailable(billingResult: BillingResult) = billingResult.responseCode == BillingResponseCode.SERVICE_UNAVAILABLE

/**
 * Posts to the UI thread because callers include coroutines running on background threads, and the
 * Toast needs a thread with a Looper, such as the main one.
 */
private fun showErrorToast(activity: Activity, text: String) {
    activity.runOnUiThread {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
    }
}
