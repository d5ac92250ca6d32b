/*
 * Implements AdjustWrapper with empty bodies, so setup and every report call do nothing and the
 * error callback is never invoked.
 */
package com.tordato.adjust

import android.app.Application

object AdjustWrapperNoop : AdjustWrapper {

    override fun onCreate(
        application: Application,
        appToken: String,
        environment: String,
        isActivated: Boolean,
        crashReporter: (Throwable) -> Unit
    ) {}

    override fun reportAdmobAdsPaidEvent(microsPrice: Long, currencyCode: String) {}
    override fun reportInAppPurchased(sku: String, price: Long, currencyCode: String) {}
}
