/*
 * Acts only on the first onStart of the watched lifecycle, because it unregisters itself first.
 * Later starts never call the fragment's verifyObserveViewModel again.
 */
package com.tordato.countryradios.screens.search

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

class SearchFragmentOnAttachClosure(
    private val activityLifecycle: Lifecycle,
    private val fragment: SearchFragment
) : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        activityLifecycle.removeObserver(this)
        fragment.verifyObserveViewModel()
    }
}
