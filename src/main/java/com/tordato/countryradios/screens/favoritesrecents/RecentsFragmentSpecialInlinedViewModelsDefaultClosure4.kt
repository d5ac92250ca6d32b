/*
 * Supplies a ViewModelProvider.Factory on demand by resolving the lazy owner when invoked, then
 * picking the owner's default factory if it has one, else the fragment's.
 */
package com.tordato.countryradios.screens.favoritesrecents

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class RecentsFragmentSpecialInlinedViewModelsDefaultClosure4(
    private val thisViewModels: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading value here resolves the lazy owner only when a factory is requested, not when
        // this object is built.
        val owner = ownerDelegate.value
        // Prefer the owner's default factory, falling back to the fragment's own
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: thisViewModels.defaultViewModelProviderFactory
    }
}
