/*
 * Reads the store from a lazily resolved owner: the first call resolves the owner, and later calls
 * reuse it.
 */
package com.tordato.countryradios.screens.home.tabitem

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class FragmentOwnerStoreProvider(private val ownerDelegate: kotlin.Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = this.ownerDelegate.value.viewModelStore
}
