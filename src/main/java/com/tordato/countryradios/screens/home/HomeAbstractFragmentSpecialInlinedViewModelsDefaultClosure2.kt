/*
 * Forwards to the wrapped producer, calling it again on every invocation instead of caching its
 * result.
 */
package com.tordato.countryradios.screens.home

import androidx.lifecycle.ViewModelStoreOwner

class HomeAbstractFragmentSpecialInlinedViewModelsDefaultClosure2(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
