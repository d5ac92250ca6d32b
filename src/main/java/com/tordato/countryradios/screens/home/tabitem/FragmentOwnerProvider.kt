/*
 * Forwards to the wrapped owner producer on every call without caching, so each call runs it
 * again.
 */
package com.tordato.countryradios.screens.home.tabitem

import androidx.lifecycle.ViewModelStoreOwner

internal class FragmentOwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return this.ownerProducer.invoke()
    }
}
