/*
 * Carries a non-USD currency code in its message for non-fatal error reports.
 */
package com.garlano.ituner.ad.usecase

class IgnoredCurrencyException(currencyCode: String) :
    Exception("Ignored currency code $currencyCode")
