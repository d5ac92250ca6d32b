/*
 * Declares attribution hooks: setup with an error callback, then reporting of ad revenue and
 * in-app purchases.
 */
package com.tordato.adjust

import android.app.Application

interface AdjustWrapper {

    fun onCreate(app: Application, appToken: String, environment: String, isOpt: Boolean, onError: (Throwable) -> Unit)
    fun reportAdmobAdsPaidEvent(microsPrice: Long, currencyCode: String)
    fun reportInAppPurchased(sku: String, price: Long, currencyCode: String)
}
