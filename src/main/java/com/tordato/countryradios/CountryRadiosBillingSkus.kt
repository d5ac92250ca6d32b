/*
 * Holds the billing SKU strings that count as an app unlock.
 */
package com.tordato.countryradios

object CountryRadiosBillingSkus {

    val APP_UNLOCK_SKUS: List<String> = mutableListOf("pro_upgrade", "pro_upgrade_sale")
}
