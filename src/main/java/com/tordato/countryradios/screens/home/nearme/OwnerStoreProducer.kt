/*
 * Returns the owner's ViewModelStore, resolving the lazy owner on first use and reusing it after
 * that.
 */
package com.tordato.countryradios.screens.home.nearme

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerStoreProducer(
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerLazy.value.viewModelStore
}
