/*
 * Stateless singleton action that calls AmazonAdsInitializer.updateGdprConsent() with no arguments
 * whenever invoked.
 */
package com.garlano.ituner

import com.garlano.coreprovider.ads.networks.amazon.AmazonAdsInitializer

internal object MyApplicationInitAmazonApsOnCmpConsentChangedClosure2x1 : () -> Unit {
    override fun invoke() = AmazonAdsInitializer.updateGdprConsent()
}
