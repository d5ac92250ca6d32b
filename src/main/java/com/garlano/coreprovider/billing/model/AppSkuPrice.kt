/*
 * Holds one SKU's price in micro-units together with its ISO-style currency code.
 */
package com.garlano.coreprovider.billing.model

data class AppSkuPrice (
    val sku: String,
    val priceMicros: Long,
    val currencyCode: String
)
