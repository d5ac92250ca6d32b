/*
 * Callback that ignores the radio it receives and refreshes the player activity's UI, then the
 * total duration, then the cover and spinning ad.
 */
package com.tordato.countryradios.screens.player

import com.garlano.mytuner.dataprovider.db.objects.Radio

class SlidingPlayerActivityBrowserConnectionListenerOnConnectedClosure(private val activity: SlidingPlayerActivity) : Function1<Radio, Unit> {
    override fun invoke(radio: Radio) {
        activity.refreshUI()
        activity.refreshTotalDuration()
        activity.showCoverAndReloadSpinningAd()
    }
}
