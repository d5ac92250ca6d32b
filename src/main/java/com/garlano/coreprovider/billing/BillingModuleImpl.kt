package com.garlano.coreprovider.billing

import android.app.Activity
import android.widget.Toast
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.SkuDetailsResult

private fun isServiceUnavailable(
    skuDetailsResult: SkuDetailsResult
): Boolean = isServiceUnavailable(skuDetailsResult.billingResult)

private fun isServiceUnavailable(
    skuDetailsResult: ProductDetailsResult
): Boolean = isServiceUnavailable(skuDetailsResult.billingResult)

private fun isServiceUnavailable(billingResult: BillingResult) = billingResult.responseCode == BillingResponseCode.SERVICE_UNAVAILABLE

private fun showErrorToast(activity: Activity, text: String) {
    activity.runOnUiThread {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
    }
}
