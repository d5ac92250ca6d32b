/*
 * Returns the ViewModelStore of the lazily held owner; the first call forces the Lazy, and later
 * calls reuse that owner.
 */
package com.tordato.countryradios.screens.regions.detail

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class RegionDetailFragmentSpecialInlinedViewModelsDefaultClosure3(
    val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
