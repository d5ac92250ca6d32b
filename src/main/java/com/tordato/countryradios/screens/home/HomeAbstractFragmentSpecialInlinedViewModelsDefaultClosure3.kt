/*
 * Reads the view-model store from a lazily resolved owner; the first call forces the Lazy, and
 * later calls reuse that owner.
 */
package com.tordato.countryradios.screens.home

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class HomeAbstractFragmentSpecialInlinedViewModelsDefaultClosure3(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
