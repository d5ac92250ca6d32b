package com.garlano.coreprovider.ads.interstitials

/**
 * Describes different possible combinations of conditions
 * for evaluating the display of interstitials.
 */
enum class InterstitialsCombinationRule {
    OR,
    AND
}
