/*
 * Lifecycle observer that notifies AdManager each time the observed lifecycle reaches the started
 * state.
 */
package com.tordato.countryradios

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.garlano.ituner.ad.AdManager

class CountryRadiosApplicationInitAdManagerClosure : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        AdManager.onAppForegrounded()
    }
}
