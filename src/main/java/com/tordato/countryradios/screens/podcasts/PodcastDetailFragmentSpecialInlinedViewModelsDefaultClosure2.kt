/*
 * Calls the given owner producer on every invoke, so the owner is looked up only when needed.
 */
package com.tordato.countryradios.screens.podcasts

import androidx.lifecycle.ViewModelStoreOwner

class PodcastDetailFragmentSpecialInlinedViewModelsDefaultClosure2(val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner = ownerProducer.invoke()
}
