/*
 * Delegates each call to the wrapped producer, so the owner is resolved at call time, not at
 * construction.
 */
package com.tordato.countryradios.screens.regions.detail

import androidx.lifecycle.ViewModelStoreOwner

class RegionDetailFragmentSpecialInlinedViewModelsDefaultClosure2(
    val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
