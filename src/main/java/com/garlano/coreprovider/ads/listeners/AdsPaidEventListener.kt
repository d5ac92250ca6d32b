package com.garlano.coreprovider.ads.listeners

import com.garlano.coreprovider.ads.domain.PaidAdType
import com.garlano.coreprovider.ads.domain.PaidAdValue

/**
 * A listener triggered by the ad provider when an ad is considered "paid".
 */
fun interface AdsPaidEventListener {
    /**
     * Triggered when an ad reports a paid event.
     *
     * @param adType Type of ad that has been paid.
     * @param paidAdValue Information of the paid ad.
     */
    fun onPaidEvent(adType: PaidAdType, paidAdValue: PaidAdValue)
}
