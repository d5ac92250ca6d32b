/*
 * Chooses the ViewModelProvider.Factory for a view model lookup: the lazily resolved owner's
 * default factory when the owner has one, or else the given fragment's own default factory.
 */
package com.tordato.countryradios.screens.favoritesrecents

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class FavoritesFragmentSpecialInlinedViewModelsDefaultClosure4(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerDelegate.value
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelProviderFactory
        } else {
            // Fallback for owners that do not implement HasDefaultViewModelProviderFactory.
            fragment.defaultViewModelProviderFactory
        }
    }
}
