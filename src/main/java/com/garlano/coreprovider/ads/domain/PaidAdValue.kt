/*
 * Holds one paid-ad amount with its currency code and a precision level saying how exact the
 * amount is.
 */
package com.garlano.coreprovider.ads.domain

data class PaidAdValue(
    val valueMicros: Long,
    val currencyCode: String,
    val precision: Precision
) {
    enum class Precision { UNKNOWN, ESTIMATED, PUBLISHER_PROVIDED, PRECISE }
}
