/*
 * Returns the store of the lazily resolved owner; reading the Lazy's value resolves the owner on
 * the first call.
 */
package com.tordato.countryradios.screens.podcasts

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class PodcastDetailFragmentSpecialInlinedViewModelsDefaultClosure3(val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
