/*
 * Picks creation extras for an owner-scoped ViewModel: the caller's producer wins, and otherwise
 * the owner's defaults are used.
 */
package com.tordato.countryradios.screens.home.tabitem

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class FragmentOwnerExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: kotlin.Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val extrasProducer0 = this.extrasProducer
        extrasProducer0?.invoke()?.let { return it }
        // Falls back to the owner's default extras, or empty ones.
        val owner: ViewModelStoreOwner = ownerDelegate.value
        val factory = if (owner is HasDefaultViewModelProviderFactory) owner else null
        return factory?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
